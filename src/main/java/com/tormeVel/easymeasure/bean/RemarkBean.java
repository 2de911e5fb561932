/*
 * Holds a remark and whether it is selected. Lombok's @Data supplies getRemark and isSelect, which
 * SaveRemarkAdapter reads.
 */
package com.tormeVel.easymeasure.bean;

import lombok.Data;

@Data
public class RemarkBean {
    String remark;
    boolean isSelect = false;
}
