/*
 * Lombok's @Data generates the accessors. For the boolean isSelect field these are isSelect() and
 * setSelect(), which SaveNameAdapter calls.
 */
package com.tormeVel.easymeasure.bean;

import lombok.Data;

@Data
public class NameBean{
    String name;
    boolean isSelect = false;
}
