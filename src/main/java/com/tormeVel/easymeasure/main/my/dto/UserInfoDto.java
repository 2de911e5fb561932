package com.tormeVel.easymeasure.main.my.dto;

import lombok.Data;

/**
 * Server reply to the profile request; data starts as an empty profile, so getData() is non-null
 * unless a setter or the parser assigns null.
 */
@Data
public class UserInfoDto {
    private int code;
    private String msg;
    private UserInfoData data = new UserInfoData();
}
