/*
 * Holds one template field's data; Lombok @Data generates its accessors, equals and toString.
 */
package com.tormeVel.easymeasure.main.template.dto;

import lombok.Data;

@Data
public class FieldsDto {
    String name ;
    String displayText ;
    String unitText ;
    double unitWeight ;
    String expression ;
    double value ;
    String description ;
    String remark ;
}
