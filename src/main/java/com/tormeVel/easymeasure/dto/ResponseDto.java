/*
 * Server reply carrying a code, a message and its data as plain text.
 */
package com.tormeVel.easymeasure.dto;

import lombok.Data;

@Data
public class ResponseDto {
    private int code;
    private String msg;
    private String data;
}
