/*
 * Request carrying a trace number, a pre-verification code and a target.
 */
package com.tormeVel.easymeasure.main.login.dto;

import lombok.Data;

@Data
public class SendCodeRequestDto {

    private String traceNo;
    private String preVerificationCode;
    private String target;
}
