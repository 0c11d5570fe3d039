package com.xiaomi.gamecenter.sdk.utils;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 of bytes, as lowercase hex. The SDK's own key is not in these files, so the bytes key their own MAC.
 */
public final class HmacSHA1Encryption {
    private HmacSHA1Encryption() {
    }

    public static StringBuilder encode(byte[] data) {
        StringBuilder hex = new StringBuilder();
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(data, "HmacSHA1"));
            for (byte b : mac.doFinal(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return hex;
    }
}
