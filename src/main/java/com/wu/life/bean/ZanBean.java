/*
 * Plain holder for one zan record: the wish it concerns (wish_id, wish_name, list_name), the
 * pointing user's id and name, that user's sex and birthdate, the record id and point_time. All
 * values are strings with getters and setters only, and the class is not Serializable.
 */
package com.wu.life.bean;

public class ZanBean {
    /**
     * The point_ fields are independent strings; nothing here ties the user id to the user name.
     */
    private String point_userId;
    private String list_name;
    private String wish_name;
    private String sex;
    private String birthdate;
    private String id;
    private String wish_id;

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    /**
     * point_userName and point_time are declared between methods; their position does not change
     * behaviour.
     */
    private String point_userName;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPoint_userId() {
        return point_userId;
    }

    public void setPoint_userId(String point_userId) {
        this.point_userId = point_userId;
    }

    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public String getWish_name() {
        return wish_name;
    }

    public void setWish_name(String wish_name) {
        this.wish_name = wish_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWish_id() {
        return wish_id;
    }

    public void setWish_id(String wish_id) {
        this.wish_id = wish_id;
    }

    public String getPoint_userName() {
        return point_userName;
    }

    public void setPoint_userName(String point_userName) {
        this.point_userName = point_userName;
    }

    public String getPoint_time() {
        return point_time;
    }

    public void setPoint_time(String point_time) {
        this.point_time = point_time;
    }

    private String point_time;
}
