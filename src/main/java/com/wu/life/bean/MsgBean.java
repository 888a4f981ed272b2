/*
 * Message record with ten string fields: recipient and sender ids, wish and comment ids, the
 * sender's birthdate and sex, the text, an unread count and a time. Values are stored exactly as
 * given, with no parsing or validation.
 */
package com.wu.life.bean;

public class MsgBean {
    private String to_user;
    private String birthdate;
    /**
     * to_comment_id and comment_id have only setters in this class, so nothing here can read them
     * back.
     */
    private String to_comment_id;
    private String wish_id;
    private String user_id;
    private String sex;
    /**
     * Stored as a String like every other field, so any numeric use needs parsing first.
     */
    private String unread_counts;
    private String comment_id;
    private String message;
    private String time14;

    public String getTo_user() {
        return to_user;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setTo_comment_id(String to_comment_id) {
        this.to_comment_id = to_comment_id;
    }

    public String getWish_id() {
        return wish_id;
    }

    public void setWish_id(String wish_id) {
        this.wish_id = wish_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUnread_counts() {
        return unread_counts;
    }

    public void setUnread_counts(String unread_counts) {
        this.unread_counts = unread_counts;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime14() {
        return time14;
    }

    public void setTime14(String time14) {
        this.time14 = time14;
    }
}
