package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.onetrack.util.Prefs;

import java.security.SecureRandom;

/** Base64 of the SDK's binary data (one line, no wraps), and the local key that encrypts its stored events. */
public class Base64Codec {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    // Made at random on first use and kept in the SDK's preferences.
    public static synchronized byte[] getKeyMaterial() {
        String stored = Prefs.getLocalKey();
        if (TextUtils.isEmpty(stored)) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            stored = encode(key);
            Prefs.setLocalKey(stored);
        }
        return decode(stored);
    }
}
