package com.device;

/** The same facade as com.device.DeviceInfo: its static members are called through this name too. */
public class DeviceProvider extends com.device.DeviceInfo {
}
