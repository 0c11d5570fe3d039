/*
 * Computes MD5 with MessageDigest; getMD5Hex and getMD5 both return 32 lowercase hex characters,
 * two for each of the 16 digest bytes.
 */
package com.xiaomi.gamecenter.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests of bytes, raw or as lowercase hex. */
public final class MD5 {
    private MD5() {
    }

    public static byte[] getDigest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this is rethrown unchecked
            // and callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    public static String getMD5Hex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : getDigest(data)) {
            // The 0xff mask stops negative bytes from sign-extending, so byte -1 prints as "ff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static String getMD5(byte[] data) {
        return getMD5Hex(data);
    }
}
