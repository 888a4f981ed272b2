/*
 * Plain holder for a target's date and time as two strings, set and read through paired accessors
 * with no parsing or checks.
 */
package com.wu.life.bean;

public class DateTimeBean {
    private String target_date;
    private String target_time;

    public String getTarget_date() {
        return target_date;
    }

    public void setTarget_date(String target_date) {
        this.target_date = target_date;
    }

    public String getTarget_time() {
        return target_time;
    }

    public void setTarget_time(String target_time) {
        this.target_time = target_time;
    }
}
