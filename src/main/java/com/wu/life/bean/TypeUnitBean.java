/*
 * Pairs a type name with its id, both stored as strings through plain getters and setters.
 */
package com.wu.life.bean;

public class TypeUnitBean {
    private String type_name;
    private String type_id;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
