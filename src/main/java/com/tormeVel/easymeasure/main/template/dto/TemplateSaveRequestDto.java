/*
 * Carries the content sent when saving a template; anonymous starts false.
 */
package com.tormeVel.easymeasure.main.template.dto;

import lombok.Data;

@Data
public class TemplateSaveRequestDto {
    String title ;
    String description ;
    boolean anonymous = false ;
    String[] images ;
    String industry ;
    FieldsDto[] fields ;
}
