/*
 * Models the reply to a login or authentication call as a mutable Lombok data bean: a status code
 * and message, plus a nested data object that holds the user profile, the device type and the
 * token with its timing fields. The nested UserInfo, DeviceType and DataInfo classes are static,
 * so each can be built on its own. The response creates its data object up front, and that object
 * creates its user and deviceType. As a result, a new response never has a null payload, and
 * callers can fill it through chained getters and setters without creating objects first.
 */
package com.tormeVel.easymeasure.main.login.dto;

import lombok.Data;

@Data
public class AuthResponseDto {
    /**
     * 状态码
     */
    private int code;
    /**
     * 提示信息
     */
    private String msg;

    /**
     * Profile of the account tied to the token. Numeric fields such as gender and
     * levelsOfImportance read as 0 when never set.
     */
    @Data
    public static class UserInfo {
        /**
         * 主键id
         */
        private int id;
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
        private String mobileNumber;
        /**
         * 座机号码
         */
        private String phoneNumber;
        /**
         * 电子邮箱
         */
        private String email;
        /**
         * 头像
         */
        private String headPortrait;
        /**
         * 性别
         */
        private int gender;
        /**
         * 省
         */
        private String province;
        /**
         * 市
         */
        private String city;
        /**
         * 区
         */
        private String district;
        /**
         * 街道地址
         */
        private String address;
        /**
         * 所属行业
         */
        private String industry;
        /**
         * 重要程度
         */
        private int levelsOfImportance;
    }

    /**
     * Device category linked to the token. DataInfo refers to it both by deviceTypeId and through
     * this nested object, which the generated equals compares field by field.
     */
    @Data
    public static class DeviceType {
        /**
         * 主键id
         */
        private int id;
        /**
         * 类型名称
         */
        private String name;
        /**
         * 类型描述
         */
        private String description;
    }

    /**
     * 返回的数据
     */
    @Data
    public static class DataInfo{
        /**
         * 主键id
         */
        private int id;
        /**
         * 用户id
         */
        private int userId;
        /**
         * 用户信息
         */
        private UserInfo user = new UserInfo();
        /**
         * 设备类型id
         */
        private int deviceTypeId;
        /**
         * 设备类型
         */
        private DeviceType deviceType = new DeviceType();
        /**
         * 设备名
         */
        private String deviceName;
        /**
         * 设备序列号
         */
        private String serialNumber;
        /**
         * 鉴权令牌
         */
        private String token;
        /**
         * token创建时间
         */
        private String createTime;
        /**
         * token最后一次更新时间
         */
        private String lastActivityTime;
        /**
         * token多久后过期
         */
        private int expireIn;
    }

    /**
     * 返回的数据
     */
    private DataInfo data = new DataInfo();
}
