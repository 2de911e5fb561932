/*
 * Response holding a status code, a message, and nested trace number and Base64 image data.
 */
package com.tormeVel.easymeasure.main.login.dto;

import lombok.Data;

@Data
public class PictureCodeDto {
    private int code;
    private String msg;
    private DataInfo data = new DataInfo();

    @Data
    public static class DataInfo {
        private String traceNo;
        private String imageBase64;
    }
}
