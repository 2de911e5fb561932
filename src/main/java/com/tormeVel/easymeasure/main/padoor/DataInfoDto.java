/*
 * One door's measurement: picture name, position, three sizes, remark.
 */
package com.tormeVel.easymeasure.main.padoor;

import lombok.Data;

/**
 * 一樘门的测量数据
 */
@Data
public class DataInfoDto {
    private String picName;
    private String measurePosition;
    private String length;
    private String width;
    private String high;
    private String remark;
}
