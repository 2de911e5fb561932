package com.tormeVel.easymeasure.main.template.api;

import com.alibaba.fastjson.JSON;
import com.tormeVel.easymeasure.dto.MeasureResponseDto;
import com.tormeVel.easymeasure.dto.ResponseDto;
import com.tormeVel.easymeasure.main.template.dto.TemplateResponseDto;
import com.tormeVel.easymeasure.main.template.dto.TemplateSaveRequestDto;
import com.tormeVel.easymeasure.utils.XYESHttpUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * Uploads of the Measure tab to the vendor's server: pictures, templates and measure records, each
 * with the saved access token. The calls block, so run them on a worker thread.
 */
public class TemplateClientApi {

    private static final String API = XYESHttpUtil.SERVER + "/api";

    /**
     * Uploads the picture file at path under the local name; a 200 reply's data is the name the
     * server keeps it under, which templates and records then refer to.
     */
    public static ResponseDto sendPicture(String token, String path, String name) throws IOException {
        byte[] picture = XYESHttpUtil.readFile(new File(path));
        String reply = XYESHttpUtil.request("POST", API + "/pictures?name=" + URLEncoder.encode(name, "UTF-8"),
                XYESHttpUtil.tokenHeader(token), picture, "application/octet-stream");
        return reply == null ? null : JSON.parseObject(reply, ResponseDto.class);
    }

    public static TemplateResponseDto saveTemplate(String token, TemplateSaveRequestDto dto) throws IOException {
        return XYESHttpUtil.requestJson("POST", API + "/templates", XYESHttpUtil.tokenHeader(token), dto, TemplateResponseDto.class);
    }

    public static MeasureResponseDto saveMeasureData(String token, TemplateSaveRequestDto dto) throws IOException {
        return XYESHttpUtil.requestJson("POST", API + "/measures", XYESHttpUtil.tokenHeader(token), dto, MeasureResponseDto.class);
    }
}
