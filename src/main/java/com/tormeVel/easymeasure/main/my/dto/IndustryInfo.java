/*
 * One industry choice; Lombok's @Data supplies its accessors.
 */
package com.tormeVel.easymeasure.main.my.dto;

import lombok.Data;

@Data
public class IndustryInfo {
    /**
     * 行业名称
     */
    private String name;
}
