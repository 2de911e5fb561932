/*
 * Carries the login name and password, and converts them to and from JSON with fastjson.
 */
package com.tormeVel.easymeasure.main.login.dto;

import com.alibaba.fastjson.JSON;
import lombok.Data;

@Data
public class LoginRequestDto {
    /**
     * 登录用户名
     */
    private String loginName;
    /**
     * 登陆密码
     */
    private String password;

    public String toJSON(){
        return JSON.toJSONString(this);
    }

    /**
     * Any parse exception yields an empty request whose fields are null, instead of propagating
     * the error.
     */
    public static LoginRequestDto fromJSON(String json){
        try {
            return JSON.parseObject(json, LoginRequestDto.class);
        }catch (Exception ex){
            return new LoginRequestDto();
        }
    }
}
