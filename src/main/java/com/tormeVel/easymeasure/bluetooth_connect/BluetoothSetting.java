/*
 * Holds the name and address of the last picked device and converts them to and from JSON through
 * fastjson, using the getter and setter pairs.
 */
package com.tormeVel.easymeasure.bluetooth_connect;

import com.alibaba.fastjson.JSON;

public class BluetoothSetting {
	private String _last1stDeviceName = "";
	private String _last1stDeviceAddress = "";

	public String get_last1stDeviceName() {
		return _last1stDeviceName;
	}

	/**
	 * The setters return this, so closeActivity can chain both calls.
	 */
	public BluetoothSetting set_last1stDeviceName(String _last1stDeviceName) {
		this._last1stDeviceName = _last1stDeviceName;
		return this;
	}

	public String get_last1stDeviceAddress() {
		return _last1stDeviceAddress;
	}

	public BluetoothSetting set_last1stDeviceAddress(String _last1stDeviceAddress) {
		this._last1stDeviceAddress = _last1stDeviceAddress;
		return this;
	}

	public String toJSON ()
	{
		return JSON.toJSONString(this);
	}

	/**
	 * Any parse exception yields a new setting whose fields are empty strings, so a corrupt stored
	 * value does not stop the selector.
	 */
	public static BluetoothSetting fromJSON (String jsonString)
	{
		BluetoothSetting bluetoothSetting = null;
		try {
			bluetoothSetting = JSON.parseObject(jsonString, BluetoothSetting.class);
		} catch (Exception e) {
			return new BluetoothSetting();
		}
		return bluetoothSetting;
	}
}
