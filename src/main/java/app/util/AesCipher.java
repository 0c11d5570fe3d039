/*
 * Encrypts text into Base64 and decrypts it back with a javax.crypto cipher whose key comes from a
 * caller's string. padKey turns that string into 16 bytes, and encrypt and decrypt use those bytes
 * as both the secret key and the IV, so both sides must pass the same key string. The Base64
 * wrappers turn any failure into "", while encrypt and decrypt print the stack trace and return
 * null. The algorithm names and the charset come from StringDecryptor and StringUnscrambler at run
 * time.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.StringDecryptor;
import app.crypto.StringUnscrambler;

public class AesCipher {
    /**
     * Charset for the key bytes and for the plaintext in encrypt, set once in the static block
     * before any method can run.
     */
    public static Charset charset;

    static {
        charset = Charset.forName(StringDecryptor.decryptString(new byte[]{}, 237));
        StringUnscrambler.instance(new byte[]{}, 69);
        StringUnscrambler.instance(new byte[]{}, 108);
    }

    // Fits the key to 16 bytes, padding short keys with '0'
    public static byte[] padKey(String key) {
        // Bytes past the sixteenth are dropped, so "abc" becomes a, b, c followed by thirteen '0'
        // bytes. A null key throws here, and encrypt and decrypt catch that and return null.
        byte[] keyBytes = key.getBytes(charset);
        byte[] padded = new byte[16];

        for(int i = 0; i < padded.length; ++i) {
            if(keyBytes.length > i) {
                padded[i] = keyBytes[i];
            } else {
                padded[i] = 48;
            }
        }

        return padded;
    }

    public static String encryptToBase64(String text, String key) {
        byte[] encrypted = encrypt(text, key);
        if(encrypted != null) {
            text = new String(Base64.encode(encrypted, Base64.NO_WRAP));
        } else {
            text = "";
        }

        return text;
    }

    public static String decryptFromBase64(String text, String key) {
        String empty = "";
        String result;
        // Null or empty input returns "" without touching the cipher.
        if(TextUtils.isEmpty(text)) {
            result = empty;
        } else {
            decode: {
                try {
                    byte[] decoded = Base64.decode(text.getBytes(), Base64.NO_WRAP);
                    if(decoded == null) {
                        result = empty;
                        break decode;
                    }

                    // If decrypt returns null, new String(null) throws and the catch yields "",
                    // and malformed Base64 ends the same way; the text is built with the platform
                    // default charset.
                    text = new String(decrypt(decoded, key));
                } catch (Exception e) {
                    result = empty;
                    break decode;
                }

                result = text;
            }
        }

        return result;
    }

    public static byte[] decrypt(byte[] data, String key) {
        byte[] result;
        try {
            byte[] keyBytes = padKey(key);
            SecretKeySpec spec = new SecretKeySpec(keyBytes, StringUnscrambler.instance(new byte[]{}, 155));
            Cipher cipher = Cipher.getInstance(StringUnscrambler.instance(new byte[]{}, 189));
            cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(keyBytes));
            result = cipher.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public static byte[] encrypt(String text, String key) {
        byte[] result;
        try {
            byte[] keyBytes = padKey(key);
            SecretKeySpec spec = new SecretKeySpec(keyBytes, StringDecryptor.decryptString(new byte[]{}, 200));
            Cipher cipher = Cipher.getInstance(StringDecryptor.decryptString(new byte[]{}, 73));
            cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(keyBytes));
            // The plaintext is encoded with charset, the same one padKey uses for the key.
            result = cipher.doFinal(text.getBytes(charset));
        } catch (Throwable e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
