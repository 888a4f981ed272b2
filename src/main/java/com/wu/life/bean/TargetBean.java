/*
 * Plain Serializable record of one target: its text, type, id and two time values, all held as
 * strings with matching getters and setters and no checks or parsing.
 */
package com.wu.life.bean;

import java.io.Serializable;

public class TargetBean implements Serializable{
    private String target;
    /**
     * storage_time and target_time are kept as raw strings; any date format is up to the code that
     * fills and reads them.
     */
    private String storage_time;
    private String target_time;
    private String target_type;
    private String id;

    public String getStorage_time() {
        return storage_time;
    }

    public void setStorage_time(String storage_time) {
        this.storage_time = storage_time;
    }

    public String getTarget_time() {
        return target_time;
    }

    public void setTarget_time(String target_time) {
        this.target_time = target_time;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
