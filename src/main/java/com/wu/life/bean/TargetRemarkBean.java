/*
 * Plain holder for one remark on a target: its content, id, the owning target's id, three time
 * strings and a list of TargetDetailBean. It only stores values, and unlike TargetBean it does not
 * implement Serializable.
 */
package com.wu.life.bean;

import java.util.List;

public class TargetRemarkBean {
    private String id;
    private String remark_content;
    private String remark_time;
    private String targetId;
    /**
     * Accessors for this field are spelled gettList and settList, following the field name tList.
     */
    private List<TargetDetailBean> tList;
    /**
     * creation_date, date and remark_time are separate unparsed strings; nothing here keeps them
     * consistent with each other.
     */
    private String creation_date;
    private String date;

    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getCreation_date() {
        return creation_date;
    }
    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }
    public List<TargetDetailBean> gettList() {
        return tList;
    }
    public void settList(List<TargetDetailBean> tList) {
        this.tList = tList;
    }
    public String getTargetId() {
        return targetId;
    }
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
    public String getRemark_time() {
        return remark_time;
    }
    public void setRemark_time(String remark_time) {
        this.remark_time = remark_time;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getRemark_content() {
        return remark_content;
    }
    public void setRemark_content(String remark_content) {
        this.remark_content = remark_content;
    }

}
