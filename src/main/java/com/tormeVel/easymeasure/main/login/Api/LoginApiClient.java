package com.tormeVel.easymeasure.main.login.Api;

import com.tormeVel.easymeasure.dto.ResponseDto;
import com.tormeVel.easymeasure.main.login.dto.LoginRequestDto;
import com.tormeVel.easymeasure.main.login.dto.PhoneRegisterRequestDto;
import com.tormeVel.easymeasure.main.login.dto.PictureCodeDto;
import com.tormeVel.easymeasure.main.login.dto.RegisterResponseDto;
import com.tormeVel.easymeasure.main.login.dto.SendCodeRequestDto;
import com.tormeVel.easymeasure.main.login.dto.SendCodeResponseDto;
import com.tormeVel.easymeasure.main.my.dto.UserInfoDto;
import com.tormeVel.easymeasure.utils.XYESHttpUtil;

import java.io.IOException;
import java.util.Map;

/**
 * Account calls to the vendor's server. Each blocks until the reply arrives, so callers run them
 * on a worker thread; a reply with a code other than 200 carries the server's message in msg.
 */
public class LoginApiClient {

    private static final String API = XYESHttpUtil.SERVER + "/api";

    /**
     * loginName is a phone number or a user name; a 200 reply's data is the access token.
     */
    public static ResponseDto login(LoginRequestDto dto) throws IOException {
        return XYESHttpUtil.requestJson("POST", API + "/login", null, dto, ResponseDto.class);
    }

    /**
     * headers carries the token under Api-Access-Token.
     */
    public static UserInfoDto getUserInfo(Map<String, String> headers) throws IOException {
        return XYESHttpUtil.requestJson("GET", API + "/user/info", headers, null, UserInfoDto.class);
    }

    /**
     * A new picture challenge: a Base64 image of the digits to type, and its traceNo.
     */
    public static PictureCodeDto getPictureCode() throws IOException {
        return XYESHttpUtil.requestJson("GET", API + "/verification/picture", null, null, PictureCodeDto.class);
    }

    /**
     * Sends an SMS code to dto's target phone once the picture answer is right; the reply's
     * traceNo names that SMS code.
     */
    public static SendCodeResponseDto getSendCode(SendCodeRequestDto dto) throws IOException {
        return XYESHttpUtil.requestJson("POST", API + "/verification/sms", null, dto, SendCodeResponseDto.class);
    }

    public static RegisterResponseDto phoneRegister(PhoneRegisterRequestDto dto) throws IOException {
        return XYESHttpUtil.requestJson("POST", API + "/register/phone", null, dto, RegisterResponseDto.class);
    }

    /**
     * Sets a new password for dto's phone; needs the SMS code (verificationCode and
     * notificationTraceId) as phoneRegister does, the name is not used.
     */
    public static RegisterResponseDto resetPassword(PhoneRegisterRequestDto dto) throws IOException {
        return XYESHttpUtil.requestJson("POST", API + "/password/reset", null, dto, RegisterResponseDto.class);
    }
}
