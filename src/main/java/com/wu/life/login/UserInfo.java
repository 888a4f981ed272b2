package com.wu.life.login;

/**
 * 第三方登录返回的用户资料
 */
public class UserInfo {

}
