/*
 * Response with a status code, a message and a nested record describing one sent code, with its
 * target, user, expiry and state.
 */
package com.tormeVel.easymeasure.main.login.dto;

import lombok.Data;

@Data
public class SendCodeResponseDto {

    private int code;
    private String msg;
    /**
     * Created eagerly, so getData() stays non-null until a setter replaces it.
     */
    private DataInfo data = new DataInfo();

    @Data
    public static class DataInfo {
        private int id;
        private String createTime;
        private String updateTime;
        private String deleted;
        private String traceNo;
        private String target;
        private int userId;
        private String verificationCode;
        private String preVerificationCode;
        private String extendData;
        private int expireIn;
        private int state;
    }
}
