/*
 * Holds one measurement history entry (an id, a unit, a time and a record, all as plain values),
 * with setters that return the bean so calls can be chained.
 */
package com.tormeVel.easymeasure.bean;

public class MeasurehistoryBean {
    /**
     * Starts at 0 instead of null, so a bean that was never given an id still returns a non-null
     * value.
     */
    private Long id = 0L;
    public Long getId() {
        return id;
    }
    public MeasurehistoryBean setId(Long id) {
        this.id = id;
        return this;
    }

    private String unit;

    public String getUnit() {
        return unit;
    }

    public MeasurehistoryBean setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    //时间
    private String time;

    public String getTime() {
        return time;
    }

    /**
     * Time is stored as text; no format is checked or parsed here.
     */
    public MeasurehistoryBean setTime(String time) {
        this.time = time;
        return this;
    }

    //记录
    private String record;

    public String getRecord() {
        return record;
    }

    public MeasurehistoryBean setRecord(String record) {
        this.record = record;
        return this;
    }
}
