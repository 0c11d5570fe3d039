/*
 * Provides stream and byte helpers that drain an InputStream into a byte array, render bytes as
 * lowercase hex, and close a Closeable quietly.
 */
package com.xiaomi.ad.common.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import ads.template.app.crypto.StringDecoder3;

public final class b {
    /**
     * Reads 8 KB chunks until read returns 0 or -1. The input is closed in finally, and any
     * exception returns null instead of partial data.
     */
    public static byte[] a(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] data = new byte[8192];
        try {
            while (true) {
                int read = is.read(data, 0, data.length);
                if (read <= 0) {
                    break;
                }
                baos.write(data, 0, read);
            }
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            a((Closeable) is);
            a(baos);
        }
    }

    public static String a(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 255 turns a signed byte such as -1 into 255, giving "ff" instead of the
            // sign-extended "ffffffff".
            String hex = Integer.toHexString(b & 255);
            // A value below 16, such as 5, gives one digit ("5"), so the decoded prefix is
            // prepended until the piece is at least two characters long.
            while (hex.length() < 2) {
                hex = StringDecoder3.decryptString(new byte[]{-46}, 226) + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Null is ignored and close exceptions are swallowed, so this can be called from finally
     * blocks.
     */
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

}
