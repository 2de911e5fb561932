/*
 * Holds a phone registration request: name, password, phone number, the SMS verification code and
 * its notification trace id, all plain strings with Lombok accessors.
 */
package com.tormeVel.easymeasure.main.login.dto;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class PhoneRegisterRequestDto {

        /**
         * 用户名
         */
        private String name;
        /**
         * 密码
         */
        private String password;
        /**
         * 手机号
         */
        private String phone;
        /**
         * 短信验证码
         */
        private String verificationCode;

        /**
         * 通知追踪id
         */
        private String notificationTraceId;
}
