/*
 * One selectable option with an id, a display name and a value, plus a flag that records whether
 * it is selected in a list.
 */
package com.wu.life.bean;

public class TypeBean {
    private String option_id;
    private String option_name;
    private String value;
    /**
     * Primitive boolean, so a new TypeBean starts unselected until setSelect(true) is called.
     */
    private boolean select;

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public String getOption_name() {
        return option_name;
    }

    public void setOption_name(String option_name) {
        this.option_name = option_name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
