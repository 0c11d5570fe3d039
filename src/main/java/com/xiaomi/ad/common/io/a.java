/*
 * Provides static file helpers: a path existence check, whole-content writes from a string or
 * bytes, and a whole-file read into a string. Writes and reads close their stream through b.a,
 * which ignores close errors. A failed write deletes the file if it exists.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import ads.template.app.crypto.StringDecoder;
import ads.template.app.crypto.StringDecoder3;

public final class a {
    public static final String a = StringDecoder.decryptString(new byte[]{}, 251);

    /**
     * A null or empty name returns false without touching the filesystem.
     */
    public static boolean a(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            return new File(fileName).exists();
        }
        return false;
    }

    public static boolean a(String content, File file) {
        if (content == null) {
            return false;
        }
        // The decoded suffix is appended, the text is encoded with the platform default charset,
        // and the byte overload does the write.
        return a((content + StringDecoder3.decryptString(new byte[]{}, 163)).getBytes(), file);
    }

    public static boolean a(byte[] content, File file) {
        if (content == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates an existing file, so the content replaces it instead of
            // being appended.
            fos = new FileOutputStream(file);
            fos.write(content);
            fos.flush();
            return true;
        } catch (Exception e) {
            MLog.e(a, StringDecoder3.decryptString(new byte[]{}, 154), e);
            if (file.exists()) {
                file.delete();
            }
            return false;
        } finally {
            b.a(fos);
        }
    }

    public static String a(File file) {
        FileInputStream fis = null;
        String result = null;
        if (file == null) {
            return null;
        }
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from available(), the bytes remaining in the file stream.
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            result = new String(bytes);
        } catch (IOException e) {
            // result stays null here, so callers get null both for a null file and for a read
            // failure.
            e.printStackTrace();
        } finally {
            b.a((Closeable) fis);
        }
        return result;
    }
}
