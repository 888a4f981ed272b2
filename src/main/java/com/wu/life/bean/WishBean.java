/*
 * Serializable record of one wish together with its author's details and per-viewer state. Wish
 * text, ids, type, list name, counts and dates are all plain strings, while Selected, isZan and
 * isNotice are booleans that start false. Every field has a plain getter and setter, and nothing
 * validates fields or links them to each other.
 */
package com.wu.life.bean;

import java.io.Serializable;

public class WishBean implements Serializable{
    private String wish_name;
    private String wish_content;
    private String wish_id;
    private String wish_type;
    /**
     * Selected starts false by its initializer; its accessors are isSelected and setSelected, so
     * the capitalised field name does not appear in them.
     */
    private boolean Selected = false;
    private boolean isZan;
    private String zanId;
    /**
     * point_number and comment_number are counts kept as strings, so callers must parse them
     * before doing arithmetic.
     */
    private String point_number;
    private String comment_number;
    private boolean isNotice;

    /**
     * The boolean fields isNotice and isZan get accessors isNotice/setNotice and isZan/setZan, so
     * the setters drop the is prefix.
     */
    public boolean isNotice() {
        return isNotice;
    }

    public void setNotice(boolean notice) {
        isNotice = notice;
    }

    public String getComment_number() {
        return comment_number;
    }

    public void setComment_number(String comment_number) {
        this.comment_number = comment_number;
    }

    public String getPoint_number() {
        return point_number;
    }

    public void setPoint_number(String point_number) {
        this.point_number = point_number;
    }

    public String getZanId() {
        return zanId;
    }

    public void setZanId(String zanId) {
        this.zanId = zanId;
    }

    public boolean isZan() {
        return isZan;
    }

    public void setZan(boolean zan) {
        isZan = zan;
    }

    /**
     * user_id, list_name, sex, birthdate and, further down, wish_time are declared among the
     * methods; field position has no effect on behaviour.
     */
    private String user_id;
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String list_name;
    private String sex;
    private String birthdate;

    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getWish_time() {
        return wish_time;
    }

    public void setWish_time(String wish_time) {
        this.wish_time = wish_time;
    }

    private String wish_time;

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    public String getWish_id() {
        return wish_id;
    }

    public void setWish_id(String wish_id) {
        this.wish_id = wish_id;
    }

    public String getWish_type() {
        return wish_type;
    }

    public void setWish_type(String wish_type) {
        this.wish_type = wish_type;
    }

    public String getWish_content() {
        return wish_content;
    }

    public void setWish_content(String wish_content) {
        this.wish_content = wish_content;
    }

    public String getWish_name() {
        return wish_name;
    }

    public void setWish_name(String wish_name) {
        this.wish_name = wish_name;
    }
}
