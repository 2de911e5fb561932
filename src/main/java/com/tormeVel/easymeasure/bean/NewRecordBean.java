/*
 * One measured item: a title, a recorded value and a unit, plus two selection flags. Every setter
 * returns this for chaining, and RecordDetailsAdapter reads the three strings.
 */
package com.tormeVel.easymeasure.bean;

public class NewRecordBean {
    /**
     * The text fields start as empty strings rather than null, so a fresh bean binds as blank
     * text.
     */
    private String title = "";
    private String record = "";
    private String unit = "";

    private boolean isSelect = false;

    /**
     * This class only stores and returns allSelect; nothing here links it to isSelect.
     */
    private boolean allSelect = false;

    public boolean isAllSelect() {
        return allSelect;
    }

    public NewRecordBean setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
        return this;
    }

    public String getUnit() {
        return unit;
    }

    public NewRecordBean setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public NewRecordBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getRecord() {
        return record;
    }

    public NewRecordBean setRecord(String record) {
        this.record = record;
        return this;
    }

    public NewRecordBean setSelect(boolean select) {
        isSelect = select;
        return this;
    }

    public boolean isSelect() {
        return isSelect;
    }
}
