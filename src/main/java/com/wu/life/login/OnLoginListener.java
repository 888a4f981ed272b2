package com.wu.life.login;

import java.util.HashMap;

/**
 * 描述：登录执行接口
 */
public interface OnLoginListener {
    /**
     * 登录接口
     *
     * @param plate 平台
     * @param map   信息
     */
    boolean onLogin(String plate, HashMap<String, Object> map);

    /**
     * 注册接口
     */
    boolean onRegister(UserInfo info);

}
