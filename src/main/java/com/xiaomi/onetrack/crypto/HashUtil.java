/*
 * Hashes strings or byte arrays with the MessageDigest algorithms named in getPrimaryDigest,
 * getSecondaryDigest, getTertiaryDigest and digestHexBig, and turns the digest bytes into hex
 * text. String inputs are first turned into bytes by getBytesSafe with a named charset. They are
 * then passed to one of the byte-array hashers, and the hex variants feed that result to
 * encodeHex. Each call obtains its own MessageDigest, so no digest state is kept between calls.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.crypto.StringDecryptor;
import app.protect.strings.crypto.runtime.StringDecoder;

public class HashUtil {

    private static final char[] HEX_LOWER_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    private static final char[] HEX_UPPER_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    private static final String encodingName = StringDecoder.decodeString(new byte[]{}, 60);

    /**
     * Turns the checked NoSuchAlgorithmException into an unchecked RuntimeException that carries
     * only the message, so callers need no throws clause; an unavailable algorithm only surfaces
     * at the first hash call.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns null both for null text and for a charset name the platform does not support; the
     * exception is swallowed, so callers cannot tell the two cases apart.
     */
    private static byte[] getBytesSafe(String text, String encoding) {
        if (text == null) {
            return null;
        } else {
            try {
                return text.getBytes(encoding);
            } catch (UnsupportedEncodingException e) {
            }

            return null;
        }
    }


    /**
     * Converts the string to bytes, then hashes with digestBytesPrimary, which uses the algorithm
     * from getSecondaryDigest.
     */
    public static byte[] digestBytes(String data) {
        return digestBytesPrimary(getBytesSafe(data, StringDecoder.decodeString(new byte[]{}, 69)));
    }

    public static String digestHex(String data) {
        return encodeHex(digestBytes(data), true);
    }

    public static String digestHexWithPrimary(String data) {
        return encodeHex(digestBytesWithPrimary(data), true);
    }

    public static String digestHexWithTertiary(String data) {
        return encodeHex(digestBytesWithTertiary(data), true);
    }

    public static byte[] digestBytesWithTertiary(String data) {
        return digestBytesTertiary(getBytesSafe(data, StringDecryptor.decryptString(new byte[]{}, 254)));
    }

    /**
     * Unlike digestBytes, this path hashes with the algorithm from getPrimaryDigest.
     */
    public static byte[] digestBytesWithPrimary(String data) {
        return getPrimaryDigest().digest(getBytesSafe(data, StringDecoder.decodeString(new byte[]{}, 45)));
    }


    /**
     * Null and empty text both give "" without hashing; other text is encoded with the platform
     * default charset, not a named one.
     */
    public static String digestHexOfText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return digestHexBig(text.getBytes());
        }
    }

    public static String toHexDigest(byte[] data) {
        return encodeHex(digestBytesPrimary(data), true);
    }

    private static MessageDigest getPrimaryDigest() {
        return getDigest(StringDecryptor.decryptString(new byte[]{}, 217));
    }

    public static String digestHexAlt(byte[] data) {
        return encodeHex(digestBytesTertiary(data), true);
    }

    public static String digestHexBig(byte[] data) {
        String hexString = "";

        String algorithm;
        byte[] hash;
        BigInteger bigInt;
        try {
            if (data != null) {
                algorithm = StringDecoder.decodeString(new byte[]{}, 38);
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                messageDigest.update(data);
                hash = messageDigest.digest();
                // Signum 1 makes the digest read as a non-negative number even when its first byte
                // has the high bit set.
                bigInt = new BigInteger(1, hash);
                hexString = String.format(StringDecoder.decodeString(new byte[]{}, 223), bigInt);
            }
        } catch (Exception e) {
            // Any failure, such as an unavailable algorithm or a bad format string, is logged and
            // leaves hexString as "", so the method returns "" instead of throwing.
            Logger2.error(StringDecryptor.decryptString(new byte[]{}, 52), StringDecoder.decodeString(new byte[]{}, 69) + e);
        }

        // Lowercasing normalises the letter case of whatever the format produced; the empty result
        // for null input passes through unchanged.
        return hexString.toLowerCase();
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(StringDecoder.decodeString(new byte[]{}, 80));
    }

    private static MessageDigest getTertiaryDigest() {
        return getDigest(StringDecoder.decodeString(new byte[]{}, 54));
    }

    public static byte[] digestBytesTertiary(byte[] data) {
        return getTertiaryDigest().digest(data);
    }

    public static byte[] digestBytesPrimary(byte[] data) {
        return getSecondaryDigest().digest(data);
    }


    /**
     * Picks the digit table by case and delegates, so the same bytes give the same text apart from
     * letter case.
     */
    public static String encodeHex(byte[] data, boolean isLowerCase) {
        char[] digits;
        if (isLowerCase) {
            digits = HEX_LOWER_DIGITS;
        } else {
            digits = HEX_UPPER_DIGITS;
        }

        return new String(encodeHexChars(data, digits));
    }

    private static char[] encodeHexChars(byte[] data, char[] digits) {
        int len = data.length;
        // Each byte becomes two hex characters, so the output is twice the input length; len << 1
        // does that doubling.
        char[] result = new char[len << 1];
        int i = 0;

        for (int k = 0; i < len; ++i) {
            // A negative byte gains sign bits when widened to int, and masking with 240 strips
            // them, so the shift yields 0 to 15. For byte 0xAB (-85) this gives 0xA0 >>> 4 = 10,
            // which is 'a', and the next line gives 0xB, which is 'b'.
            result[k++] = digits[(240 & data[i]) >>> 4];
            result[k++] = digits[15 & data[i]];
        }

        return result;
    }
}
