package com.appstub;

/** The same facade as com.device.DeviceInfo (its stored counter: 1 turns the ad SDK's debug mode on), under this name. */
public class AppState extends com.device.DeviceInfo {
}
