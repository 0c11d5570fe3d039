package com.app.config;

import android.text.TextUtils;

import com.example.sdkbridge.SdkNativeBridge;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.LogUtils;
import app.hook.lifecycle.SdkManager;
import app.crypto.strings.codec.impl.StringDecoder3;
import app.crypto.StringDecryptor;

public final class ConfigStore {
    private static ConfigListener listener;

    // Prevent instantiation of this utility class
    private ConfigStore() {}

    public static void init() {
        SdkNativeBridge.init();
    }

    public static void notifyListener() {
        ConfigListener listenerCopy = listener;
        if (listenerCopy != null) {
            listenerCopy.onChanged();
        }
    }

    public native static String XCSRAf(String key);

    public static String loadValue(String key) {
        String prefix = StringDecryptor.decryptString(new byte[]{}, 152);
        LogUtils.log(StringDecoder3.decrypt(new byte[]{}, 199),
                prefix + key);
        String result = "";
        if (SdkManager.getInstance().isReady()) {
            String response = XCSRAf(key);
            String message = StringDecryptor.decryptString(new byte[]{}, 183)
                    + key + StringDecoder3.decrypt(new byte[]{}, 85) + response;
            LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 180), message);
            if (response != null) {
                result = response;
            }
        }
        return result;
    }

    public static String loadSettings() {
        return loadValue(StringDecoder3.decrypt(new byte[]{}, 12));
    }

    public static String getConfig(String key) { return getValue(key); }

    public static String getValue(String key) {
        String settings = loadValue(StringDecryptor.decryptString(new byte[]{}, 147));
        String result = "";
        if (!TextUtils.isEmpty(settings)) {
            try {
                JSONObject json = new JSONObject(settings);
                if (json.has(key)) {
                    result = String.valueOf(json.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String message = StringDecryptor.decryptString(new byte[]{}, 111) + key
                + StringDecryptor.decryptString(new byte[]{}, 46) + result;
        LogUtils.log(StringDecryptor
                        .decryptString(new byte[]{}, 207),
                message);
        return result;
    }

    public static void setListener(ConfigListener newListener) {
        listener = newListener;
    }

    public interface ConfigListener {
        void onChanged();
    }
}
