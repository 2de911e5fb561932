/*
 * Groups four name strings with a list of remarks. Lombok's @Data generates the accessors, and the
 * remark list starts empty instead of null.
 */
package com.tormeVel.easymeasure.bean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class SaveDataBean {
    private String name1;
    private String name2;
    private String name3;
    private String name4;

    private List<String> remark = new ArrayList<>();
}
