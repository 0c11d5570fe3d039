/*
 * Hashes strings with MessageDigest and renders the digest bytes as text, two characters per byte.
 * digestHex formats each byte itself through Integer.toHexString, while digestString hashes and
 * then hands the bytes to bytesToHex, which maps each byte through toHexPair and the hexDigits
 * table. Both hashing methods take their algorithm names from decoded strings. On failure
 * digestHex returns an empty string, while digestString returns its unhashed copy of the input, or
 * null if the input was null.
 */
package app.util;

import java.security.MessageDigest;

import app.strings.StringDecoder;
import app.crypto.StringDecryptor;

@SuppressWarnings("all")
public final class Digest {
    /**
     * Sixteen entries, indexed by toHexPair with each nibble value from 0 to 15.
     */
    public static final String[] hexDigits = {StringDecoder.instance(new byte[0], 152), StringDecryptor.decryptString(new byte[0], 89),
            StringDecoder.instance(new byte[0], 215), StringDecryptor.decryptString(new byte[0], 162), StringDecoder.instance(new byte[0], 113),
            StringDecryptor.decryptString(new byte[0], 74), StringDecryptor.decryptString(new byte[0], 56), StringDecoder.instance(new byte[0], 250),
            StringDecryptor.decryptString(new byte[0], 25), StringDecoder.instance(new byte[0], 94), StringDecryptor.decryptString(new byte[0], 45),
            StringDecryptor.decryptString(new byte[0], 85), StringDecoder.instance(new byte[0], 236), StringDecoder.instance(new byte[0], 146),
            StringDecryptor.decryptString(new byte[0], 38), StringDecryptor.decryptString(new byte[0], 228)};

    public static String digestHex(String msg) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.instance(new byte[]{30, 90, 111}, 83));
            byte[] bytes = md.digest(msg.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // OR-ing with 0xFFFFFF00 always yields an eight-digit hex string, so substring(6)
                // keeps the last two digits with any leading zero: byte 0x0A gives ffffff0a, then
                // 0a.
                sb.append(Integer.toHexString(0xFF & b | 0xFFFFFF00).substring(6));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String toHexPair(byte b) {
        int n = b;
        if (n < 0) {
            // Maps the signed byte into 0 to 255, so -1 becomes 255, giving d1 = 15 and d2 = 15.
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }


    public static String digestString(String orig) {
        String digestStr = null;
        try {
            digestStr = new String(orig);
            MessageDigest digester = MessageDigest.getInstance(StringDecoder.instance(new byte[0], 193));
            byte[] digestBites = digester.digest(digestStr.getBytes());
            digestStr = bytesToHex(digestBites);
        } catch (Exception e) {
        }
        return digestStr;
    }


    public static String bytesToHex(byte[] bytes) {
        StringBuffer hexStr = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            hexStr.append(toHexPair(bytes[i]));

        }
        return hexStr.toString();
    }
}
