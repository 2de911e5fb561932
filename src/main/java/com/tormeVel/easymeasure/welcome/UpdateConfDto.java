/*
 * Update configuration record holding a module name, version code and name, and build time,
 * converted to and from JSON through fastjson.
 */
package com.tormeVel.easymeasure.welcome;

import com.alibaba.fastjson.JSON;

import lombok.Data;

/**
 * 更新配置文件dto
 */
@Data
public class UpdateConfDto {

    String moduleName;
    int versionCode;
    String versionName;
    String bulidTime;

    public String toJSON(){
        return JSON.toJSONString(this);
    }

    /**
     * Malformed JSON yields an empty instance, with null strings and version code 0, rather than
     * an exception.
     */
    public static UpdateConfDto fromJSON(String json){
        UpdateConfDto item;
        try {
            item = JSON.parseObject(json, UpdateConfDto.class);
        }catch (Exception ex){
            item  = new UpdateConfDto();
        }
        return item ;
    }
}
