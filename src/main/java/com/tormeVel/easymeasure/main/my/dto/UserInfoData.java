package com.tormeVel.easymeasure.main.my.dto;

import lombok.Data;

/**
 * The signed-in user's profile as the server sends it; stored as JSON under LoginActivity.INFO_USER.
 * gender is 0 (not set), 1 (male) or 2 (female).
 */
@Data
public class UserInfoData {
    private int id;
    private String name;
    private int gender;
    private String phone;
    private String email;
    private String industry;
    private String address;
}
