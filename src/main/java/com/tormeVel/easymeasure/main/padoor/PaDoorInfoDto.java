/*
 * Holds one measurement record: customer info, its measured items, commit state and timestamps,
 * with Lombok @Data generating the accessors. Its LatelyBeanParent methods turn the customer
 * fields and creation time into the title lines, time and type shown for a recent record.
 */
package com.tormeVel.easymeasure.main.padoor;

import android.text.TextUtils;

import com.tormeVel.easymeasure.interf.LatelyBeanParent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 测量记录数据类
 */
@Data
public class PaDoorInfoDto implements LatelyBeanParent {
    /**
     * ID
     */
    private Long id = 0L;
    /**
     * Starts non-null so the title methods can read customer fields, unless a setter replaces it
     * with null.
     */
    CustomerInfoDto customInfoDto = new CustomerInfoDto();

    /**
     * 测量数据
     */
    List<DataInfoDto> dataInfoDtos = new ArrayList<>();
    /**
     * 是否已提交
     */
    private Boolean committed = false;
    /**
     * Set when the object is built; getTime returns it.
     */
    private Date createTime = new Date();
    /**
     * 提交时间
     */
    private Date commitTime;

    /**
     * 获得最近记录页面显示的标题
     */
    @Override
    public String getTitle1() {
        String title = "";
        if (!TextUtils.isEmpty(customInfoDto.getName())) {
            title = customInfoDto.getName();
        }
        // Name "A" with phone "1" gives "A 1", phone alone gives "1", and neither gives "".
        if (!TextUtils.isEmpty(customInfoDto.getPhone())) {
            if (!TextUtils.isEmpty(title)) {
                title += " " + customInfoDto.getPhone();
            } else {
                title = customInfoDto.getPhone();
            }
        }
        return title;
    }

    @Override
    public String getTitle2() {
        String title = "";
        if (!TextUtils.isEmpty(customInfoDto.getAddress())) {
            title = customInfoDto.getAddress();
        }
        return title;
    }

    @Override
    public Date getTime() {
        return getCreateTime();
    }

    @Override
    public int getType() {
        return TYPE_2;
    }

    /***
     *  以当前时间记录提交时间
     */
    public PaDoorInfoDto setCommitTime() {
        // Returns this so the call can be chained.
        this.commitTime = new Date();
        return this;
    }
}
