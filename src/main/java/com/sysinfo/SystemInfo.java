package com.sysinfo;

/** The same facade as com.device.DeviceInfo: its static members are called through this name too. */
public class SystemInfo extends com.device.DeviceInfo {
}
