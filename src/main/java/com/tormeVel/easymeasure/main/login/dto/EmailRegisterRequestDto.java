/*
 * Holds the name, password and email sent for an email-based registration as plain strings with
 * Lombok accessors.
 */
package com.tormeVel.easymeasure.main.login.dto;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class EmailRegisterRequestDto {
        /**
         * 用户名
         */
        private String name;
        /**
         * 密码
         */
        private String password;
        /**
         * 邮箱
         */
        private String email;
}
