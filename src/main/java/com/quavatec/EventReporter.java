/*
 * Static helpers that send events through the AnalyticsAgent singleton, each using the application
 * from SdkManager as the context. trackEvent converts an Object-valued map to strings first.
 * reportEventWithDeviceInfo attaches four ConfigStore values when the event name matches one
 * specific name. sendEvent passes a string map straight through. Each helper catches any Throwable
 * and only prints it, so callers never see a failure.
 */
package com.quavatec;

import android.text.TextUtils;

import com.talmetec.core.AnalyticsAgent;
import com.app.config.ConfigStore;

import java.util.HashMap;
import java.util.Map;

import app.hook.lifecycle.SdkManager;
import app.crypto.StringDecryptor;
import sdk.util.text.codec.strings.StringDecoder;

public final class EventReporter {

    private static boolean debugFlag;

    /**
     * The private constructor keeps the class static-only.
     */
    private EventReporter() {
    }

    public static void trackEvent(String eventName, Map<String, Object> reportParams) {
        try {
            HashMap<String, String> reportParamsStr = new HashMap<>();
            // A null parameter map still sends the event, just with an empty map.
            if (reportParams != null) {
                for (String key: reportParams.keySet()) {
                    // Concatenating with "" turns each value into text, so a null value becomes
                    // "null" instead of throwing. For example, {level=3, bonus=null} becomes
                    // {level="3", bonus="null"}.
                    reportParamsStr.put(key, "" + reportParams.get(key));
                }
            }
            AnalyticsAgent.getInstance().event(SdkManager.getInstance().getApplication(), eventName, reportParamsStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void checkFlag() {
        if (!debugFlag) {
        }
    }

    public static void reportEventWithDeviceInfo(String eventName) {
        try {
            // Any other name is sent with no parameters; only the one matching name gets the four
            // values read from ConfigStore.
            if (!TextUtils.equals(eventName, StringDecryptor.decryptString(new byte[]{}, 120))) {
                AnalyticsAgent.getInstance().event(SdkManager.getInstance().getApplication(), eventName);
            } else {
                HashMap<String, String> map = new HashMap<>();
                // Each entry pairs a decoded key with the ConfigStore value stored under a second
                // decoded name.
                map.put(StringDecoder.decryptString(new byte[]{}, 130), ConfigStore.getValue(StringDecryptor.decryptString(new byte[]{}, 198)));
                map.put(StringDecoder.decryptString(new byte[]{}, 18), ConfigStore.getValue(StringDecryptor.decryptString(new byte[]{}, 213)));
                map.put(StringDecryptor.decryptString(new byte[]{}, 170), ConfigStore.getValue(StringDecryptor.decryptString(new byte[]{}, 190)));
                map.put(StringDecryptor.decryptString(new byte[]{}, 203), ConfigStore.getValue(StringDecryptor.decryptString(new byte[]{}, 101)));
                AnalyticsAgent.getInstance().event(SdkManager.getInstance().getApplication(), eventName, map);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void sendEvent(String name, HashMap<String, String> reportParams) {
        try {
            // The map is passed as-is, so how null or empty maps are handled is up to
            // AnalyticsAgent.event.
            AnalyticsAgent.getInstance().event(SdkManager.getInstance().getApplication(), name, reportParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
