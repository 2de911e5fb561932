package com.tormeVel.easymeasure.main.my.dto;

import lombok.Data;

/**
 * Server reply listing the industries a user can choose; data stays null when the reply has none.
 */
@Data
public class IndustryResponseInfo {
    private int code;
    private String msg;
    private IndustryInfo[] data;
}
