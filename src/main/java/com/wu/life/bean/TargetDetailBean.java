/*
 * Holds one remark on a target, its content and its time, both as unparsed strings with plain
 * getters and setters.
 */
package com.wu.life.bean;

public class TargetDetailBean {
    private String remark_content;
    private String remark_time;

    public String getRemark_content() {
        return remark_content;
    }

    public void setRemark_content(String remark_content) {
        this.remark_content = remark_content;
    }

    public String getRemark_time() {
        return remark_time;
    }

    public void setRemark_time(String remark_time) {
        this.remark_time = remark_time;
    }
}
