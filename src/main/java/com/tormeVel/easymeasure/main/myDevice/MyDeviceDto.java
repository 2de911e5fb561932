/*
 * Plain data for one stored meter: database id, name, address.
 */
package com.tormeVel.easymeasure.main.myDevice;

import lombok.Data;

/**
 * 我的设备：一台连接过的测距仪
 */
@Data
public class MyDeviceDto {
    private long id;
    private String deviceName;
    private String deviceAddress;
}
