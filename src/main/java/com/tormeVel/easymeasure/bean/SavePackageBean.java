/*
 * Holds a saved package: a list of NewRecordBean measurements, lists of names and remarks, a
 * picture name, a committed flag, and creation and commit dates, all with chainable setters. As a
 * LatelyBeanParent it supplies display values. getTitle1 and getTitle2 join the non-empty names or
 * remarks, getTime returns the creation date, and getType returns TYPE_1.
 */
package com.tormeVel.easymeasure.bean;

import android.text.TextUtils;

import com.tormeVel.easymeasure.interf.LatelyBeanParent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SavePackageBean implements LatelyBeanParent{
    /**
     * Defaults to 0 rather than null.
     */
    private Long id = 0L;
    public Long getId() {
        return id;
    }
    public SavePackageBean setId(Long id) {
        this.id = id;
        return this;
    }
    /**
     * The lists start empty, but the setters accept any value, including null. That is why the
     * title methods check for null before iterating.
     */
    private List<NewRecordBean> newRecordBeanList  = new ArrayList<>();

    public List<NewRecordBean> getNewRecordBeanList() {
        return newRecordBeanList;
    }

    public SavePackageBean setNewRecordBeanList(List<NewRecordBean> newRecordBeanList) {
        this.newRecordBeanList = newRecordBeanList;
        return this;
    }

    private List<String> nameList = new ArrayList<>();

    public List<String> getNameList() {
        return nameList;
    }

    public SavePackageBean setNameList(List<String> nameList) {
        this.nameList = nameList;
        return this;
    }

    private List<String> remarkList = new ArrayList<>();

    public List<String> getRemarkList() {
        return remarkList;
    }

    public SavePackageBean setRemarkList(List<String> remarkList) {
        this.remarkList = remarkList;
        return this;
    }

    private String picName;

    public String getPicName() {
        return picName;
    }

    public SavePackageBean setPicName(String picName) {
        this.picName = picName;
        return this;
    }

    /**
     * This is a boxed Boolean that defaults to false. Passing null to setCommitted makes
     * getCommitted return null.
     */
    private Boolean committed = false;

    public Boolean getCommitted() {
        return committed;
    }

    public SavePackageBean setCommitted(Boolean committed) {
        this.committed = committed;
        return this;
    }

    //创建的时间
    private Date createTime = new Date();

    /**
     * The creation date is fixed when the object is constructed, unless setCreateTime replaces it.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public SavePackageBean setCreateTime(Date createTime) {
        this.createTime = createTime;
        return this;
    }


    /**
     * Stays null until one of the two setCommitTime overloads runs.
     */
    private Date commitTime;

    public Date getCommitTime() {
        return commitTime;
    }

    public SavePackageBean setCommitTime(Date committime) {
        this.commitTime = committime;
        return this;
    }

    /**
     * Stamps the current time. It does not change committed, so that flag has to be set
     * separately.
     */
    public SavePackageBean setCommitTime() {
        this.commitTime = new Date();
        return this;
    }

    //重写 LatelyBeanParent 的方法
    @Override
    public String getTitle1() {
        // Each non-empty name is appended with a trailing space. For example, ["A", "", null, "B"]
        // gives "A B ": TextUtils.isEmpty skips both the empty and the null entry. A null or empty
        // list gives "".
        StringBuilder value1 = new StringBuilder();
        if (nameList != null){
            for (int i = 0;i < nameList.size();i++){
                if (!TextUtils.isEmpty(nameList.get(i))){
                    value1.append(nameList.get(i)).append(" ");
                }else {
                    // Appending "" adds nothing, so a skipped entry leaves no extra space.
                    value1.append("");
                }
            }
        }else {
            value1.append("");
        }
        return value1.toString();
    }

    @Override
    public String getTitle2() {
        // Uses the same joining rule on remarkList; for example, ["left", "right"] becomes "left
        // right ".
        StringBuilder value2 = new StringBuilder();
        if (remarkList != null){
            for (int i = 0;i < remarkList.size();i++){
                if (!TextUtils.isEmpty(remarkList.get(i))){
                    value2.append(remarkList.get(i)).append(" ");
                }else {
                    value2.append("");
                }
            }
        }else {
            value2.append("");
        }
        return value2.toString();
    }

    @Override
    public Date getTime() {
        // Recency is based on when the package was created, not when it was committed.
        return getCreateTime();
    }

    @Override
    public int getType() {
        // TYPE_1 is inherited from LatelyBeanParent.
        return TYPE_1;
    }
}
