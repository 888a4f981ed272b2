/*
 * Review record with the same kinds of string fields as MsgBean plus an id, each with a getter and
 * a setter. Values are stored as given and nothing is converted, so dates, counts and ids all stay
 * raw text.
 */
package com.wu.life.bean;

public class ReviewBean {
    private String to_user;
    private String wish_id;
    private String user_id;
    private String comment_id;
    private String message;
    private String unread_counts;
    private String birthdate;
    private String sex;
    /**
     * Raw string; DateUtil.formatYMDHMS and rulesDate expect 14 characters in yyyyMMddHHmmss form
     * if it is passed to them.
     */
    private String time14;
    /**
     * The only field with no counterpart in MsgBean; it sits beside comment_id, and nothing in
     * this class ties the two together.
     */
    private String id;

    public String getTo_user() {
        return to_user;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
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

    public String getComment_id() {
        return comment_id;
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

    public String getUnread_counts() {
        return unread_counts;
    }

    public void setUnread_counts(String unread_counts) {
        this.unread_counts = unread_counts;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTime14() {
        return time14;
    }

    public void setTime14(String time14) {
        this.time14 = time14;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
