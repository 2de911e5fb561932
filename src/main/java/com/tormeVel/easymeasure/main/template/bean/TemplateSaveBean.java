/*
 * Holds one saved template's record and converts it to and from JSON via fastjson, using the
 * accessors Lombok's @Data generates.
 */
package com.tormeVel.easymeasure.main.template.bean;

import com.alibaba.fastjson.JSON;

import java.util.Date;

import lombok.Data;

@Data
public class TemplateSaveBean {
    private Long id = 0L ;
    int authorId;
    int templateNumber ;
    String authorName ;
    String templateTitle ;
    String templatePicture ;
    private Boolean committed = false ;
    private Date createTime = new Date();
    private Date commitTime ;
    //用于多选
    private boolean allSelect = false ;

    public String toJSON(){
        return JSON.toJSONString(this) ;
    }
    /**
     * Parse failures give a fresh default bean (id 0, uncommitted, created now) rather than
     * throwing.
     */
    public static TemplateSaveBean fromJSON(String jsonStr){
        try {
            return JSON.parseObject(jsonStr,TemplateSaveBean.class) ;
        }catch (Exception e){
            return new TemplateSaveBean() ;
        }
    }
}
