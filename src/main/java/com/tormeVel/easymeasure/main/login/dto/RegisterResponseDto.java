/*
 * Response shape with a status code, a message and a nested record of user fields; Lombok's @Data
 * generates accessors, equals, hashCode and toString for both classes.
 */
package com.tormeVel.easymeasure.main.login.dto;

import lombok.Data;

@Data
public class RegisterResponseDto {
    private int code;
    private String msg;
    /**
     * Starts non-null, so getData() returns an empty record until set.
     */
    private DataInfo data = new DataInfo();

    @Data
    public static class DataInfo {
        private int id;
        private String createTime;
        private String updateTime;
        private String deleted;
        private String name;
        private String password;
        private String phone;
        private String email;
        private String avatar;
        private int gender;
        private String province;
        private String city;
        private String district;
        private String address;
        private String industry;
    }


}
