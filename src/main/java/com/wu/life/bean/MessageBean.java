/*
 * Carries a wish id and a user id; the class exposes getters but no setters.
 */
package com.wu.life.bean;

public class MessageBean {
    private String wish_id;
    private String user_id;

    public String getWish_id() {
        return wish_id;
    }

    public String getUser_id() {
        return user_id;
    }
}
