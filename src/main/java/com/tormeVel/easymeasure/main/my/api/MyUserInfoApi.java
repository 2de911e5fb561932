package com.tormeVel.easymeasure.main.my.api;

import com.alibaba.fastjson.JSONObject;
import com.tormeVel.easymeasure.dto.ResponseDto;
import com.tormeVel.easymeasure.main.my.dto.IndustryResponseInfo;
import com.tormeVel.easymeasure.utils.XYESHttpUtil;

import java.io.IOException;

/**
 * Calls of the My tab to the vendor's server, each sending the saved access token; they block, so
 * run them on a worker thread.
 */
public class MyUserInfoApi {

    private static final String API = XYESHttpUtil.SERVER + "/api";

    public static IndustryResponseInfo getIndustryInfo(String token) throws IOException {
        return XYESHttpUtil.requestJson("GET", API + "/industries", XYESHttpUtil.tokenHeader(token), null, IndustryResponseInfo.class);
    }

    /**
     * Sends the user's feedback text; the reply's msg is the server's answer to show.
     */
    public static ResponseDto sendFeedback(String token, String content) throws IOException {
        JSONObject body = new JSONObject();
        body.put("content", content);
        return XYESHttpUtil.requestJson("POST", API + "/feedback", XYESHttpUtil.tokenHeader(token), body, ResponseDto.class);
    }
}
