package com.appinfo;

/** The same facade as com.device.DeviceInfo: its static members are called through this name too. */
public class AppInfo extends com.device.DeviceInfo {
}
