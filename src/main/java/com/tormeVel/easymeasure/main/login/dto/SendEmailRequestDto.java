/*
 * Holds a single target value, exposed through a Lombok-generated getter and setter.
 */
package com.tormeVel.easymeasure.main.login.dto;

import lombok.Data;

@Data
public class SendEmailRequestDto {
    String target;
}
