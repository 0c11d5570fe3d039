/*
 * Wraps symmetric javax.crypto Cipher calls with byte-array, string, hex and Base64 entry points.
 * A shared KeyGenerator, set up once in the static block, produces random 128-bit keys for
 * generateKey. The string helpers turn their key text straight into raw bytes, so the key's byte
 * length must suit the algorithm named by the decoded string or Cipher.init fails. Failures inside
 * the cipher calls are caught, logged and returned as null, while sortedHash returns an empty
 * string instead.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import app.shield.strings.crypto.codec.StringDecoder;
import app.crypto.StringDecryptor;

public class AesCipher {
    private static final String FIRST_TEXT;
    private static final String SECOND_TEXT;
    private static KeyGenerator keyGenerator;
    private static final String THIRD_TEXT;

    static {
        try {
            // The generator is only assigned if getInstance succeeds; init(128) asks for 128-bit
            // keys, so generateKey returns 16 bytes when setup worked.
            keyGenerator = KeyGenerator.getInstance(StringDecoder.decodeString(new byte[]{}, 193));
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.logError(Logger2.buildTag(StringDecryptor.decryptString(new byte[]{}, 124)), StringDecoder.decodeString(new byte[]{}, 86),e);
        }
        FIRST_TEXT = StringDecoder.decodeString(new byte[]{}, 32);
        SECOND_TEXT = StringDecryptor.decryptString(new byte[]{}, 162);
        THIRD_TEXT = StringDecryptor.decryptString(new byte[]{}, 240);
    }

    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            // The key bytes are used as given, with no hashing or padding, so a key length the
            // algorithm rejects makes init throw and the method return null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.decodeString(new byte[]{}, 20));
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(new byte[]{}, 208));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decodeString(new byte[]{}, 135), StringDecryptor.decryptString(new byte[]{}, 252),e);
            // Only the lengths of the input and the key are logged, not their contents.
            Logger2.logError(StringDecryptor.decryptString(new byte[]{}, 59), StringDecoder.decodeString(new byte[]{}, 107) + data.length + StringDecoder.decodeString(new byte[]{}, 11) + key.length);
            return null;
        }
    }

    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() < 1) {
            return null;
        }
        // Each pair of hex digits fills one byte, so an odd trailing digit is dropped; "1f" gives
        // 1*16+15 = 31, and "ff" gives 255, stored as byte -1. A non-hex digit makes parseInt
        // throw NumberFormatException.
        byte[] bytes = new byte[(hex.length() / 2)];
        for (int i = 0; i < hex.length() / 2; i++) {
            int i2 = i * 2;
            int next = i2 + 1;
            bytes[i] = (byte) ((Integer.parseInt(hex.substring(i2, next), 16) * 16) + Integer.parseInt(hex.substring(next, i2 + 2), 16));
        }
        return bytes;
    }

    public static String decryptFromBase64(String str, String key) {
        // Flag 10 is Base64.URL_SAFE | Base64.NO_WRAP, the same flags encryptToBase64 uses.
        return new String(decryptWithKey(Base64.decode(str, 10), key));
    }

    private static byte[] encryptString(String data, String key) {
        // getBytes uses the platform default charset for both the text and the key.
        return encrypt(data.getBytes(), key.getBytes());
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecryptor.decryptString(new byte[]{}, 122));
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(new byte[]{}, 78));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.logError(Logger2.buildTag(StringDecryptor.decryptString(new byte[]{}, 102)), StringDecryptor.decryptString(new byte[]{}, 122),e);
            return null;
        }
    }

    private static byte[] decryptWithKey(byte[] data, String key) {
        try {
            // The key string's bytes are the raw key, the same conversion encryptString applies.
            byte[] byteArray = stringToBytes(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(byteArray, StringDecryptor.decryptString(new byte[]{}, 242));
            Cipher cipher = Cipher.getInstance(StringDecryptor.decryptString(new byte[]{}, 126));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.logError(Logger2.buildTag(StringDecryptor.decryptString(new byte[]{}, 168)), StringDecoder.decodeString(new byte[]{}, 202),e);
            return null;
        }
    }

    private static byte[] stringToBytes(String str) {
        if (str != null) {
            return str.getBytes();
        }
        return null;
    }

    public static String decryptHex(String hex, String key) {
        // Uses the same key-string conversion as the Base64 path; only the decoding of the input
        // differs.
        return new String(decryptWithKey(hexToBytes(hex), key));
    }

    public static String encryptToBase64(String str, String key) {
        // Produces URL-safe Base64 with no line breaks, which decryptFromBase64 reads back with
        // the same flags.
        return Base64.encodeToString(encryptString(str, key), 10);
    }

    public static String encryptToHex(String str, String key) {
        return HashUtil.encodeHex(encryptString(str, key), true);
    }

    // Sorts the characters of the input, then hashes the sorted text.
    public static String sortedHash(String str) {
        String str2 = "";
        try {
            // Appending EMPTY leaves a non-null input unchanged because EMPTY is an empty string,
            // but turns null into the text "null" instead of throwing.
            char[] chars = (str + KeyStoreCipher.EMPTY).toCharArray();
            // Each outer pass compares chars[i] with every position before the last and swaps when
            // it is smaller, which leaves the array in ascending order; for "cab" the passes give
            // "cab", "acb", then "abc".
            for (int i = 0; i < chars.length; i++) {
                for (int j = 0; j < chars.length - 1; j++) {
                    if (chars[i] < chars[j]) {
                        char c = chars[i];
                        chars[i] = chars[j];
                        chars[j] = c;
                    }
                }
            }
            // Because the characters are sorted first, inputs that are permutations of each other
            // produce the same hash.
            return HashUtil.digestHexOfText(new String(chars));
        } catch (Exception e) {
            Logger2.logError(StringDecryptor.decryptString(new byte[]{}, 111), str2 + StringDecryptor.decryptString(new byte[]{}, 190));
            // On failure the method returns the empty string rather than null.
            return str2;
        }
    }
}
