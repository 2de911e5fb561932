/*
 * Plain data for one customer: name, phone and address.
 */
package com.tormeVel.easymeasure.main.padoor;

import lombok.Data;

/**
 * 客户信息
 */
@Data
public class CustomerInfoDto {
    private String name;
    private String phone;
    private String address;
}
