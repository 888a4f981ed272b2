/*
 * Holds one wish list entry: its id and title name as strings, with plain getters and setters and
 * no checks.
 */
package com.wu.life.bean;

public class WishListBean {
    private String title_name;
    private String list_id;

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }
}
