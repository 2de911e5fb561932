/*
 * Holds a parsed server reply: a status code, a message and one record in DataInfo, whose fields
 * array reuses FieldsDto.
 */
package com.tormeVel.easymeasure.dto;

import com.tormeVel.easymeasure.main.template.dto.FieldsDto;

import lombok.Data;

@Data
public class MeasureResponseDto {
    private int code;
    private String msg;
    /**
     * Starts as an empty DataInfo, so getData() is non-null until a setter replaces it.
     */
    private DataInfo data = new DataInfo();

    @Data
    public static class DataInfo{
        private String id;//量房单id
        private int score;
        private String title;
        private String description;
        private String[] images;
        boolean anonymous;
        private int authorId;
        private String authorName;
        private String industry;
        private FieldsDto[] fields;
        private String createTime;
        private String modifyTime;
    }
}
