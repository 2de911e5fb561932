/*
 * Mirrors a template response in three levels: a code and message, a data record, and the template
 * itself with its field list. Lombok @Data generates the accessors at each level.
 */
package com.tormeVel.easymeasure.main.template.dto;

import lombok.Data;

@Data
public class TemplateResponseDto {
    private int code;
    private String msg;
    /**
     * Created eagerly, as is templateInfo below, so a fresh response already has non-null nested
     * objects.
     */
    private DataInfo data = new DataInfo() ;

    @Data
    public static class DataInfo {
        private int id ;
        private String createTime;
        private String updateTime;
        private String deleted;
        private String templateId;
        private int userId ;
        private TemplateInfo templateInfo = new TemplateInfo() ;

        @Data
        private class TemplateInfo {
            String id ;
            String title ;
            String description ;
            String[] images ;
            boolean anonymous ;
            String authorId ;
            String authorName ;
            String industry ;
            FieldsDto[] fields;
            private String createTime;
            private String modifyTime;

            public TemplateInfo() {}
        }
    }
}
