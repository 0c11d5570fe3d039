/*
 * Encrypts byte arrays with RSA public keys built from X.509-encoded bytes. encryptWithPublicKey
 * uses a key string held in the class, while encryptWithKey takes the key bytes from the caller.
 * Both catch every failure, log it and return null instead of throwing.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.crypto.StringDecryptor;
import app.protect.strings.crypto.runtime.StringDecoder;

public class RsaCipher {

    private static final String TRANSFORMATION = null;

    private static final String PRIVATE_KEY = null;
    private static final String KEY_ALGORITHM = null;

    public static final String PUBLIC_KEY = null;

    private static final String PADDING = null;

    /**
     * Although the method declares throws Exception, every exception is caught, so a null return
     * is how failure shows. One case is an input longer than the key and padding allow.
     */
    public static byte[] encryptWithPublicKey(byte[] input) throws Exception {
        try {
            RSAPublicKey key = loadPublicKey(StringDecoder.decodeString(new byte[]{}, 241));
            // The two-argument getInstance names both the transformation and a specific provider,
            // and it fails if that provider is not installed.
            Cipher cipher = Cipher.getInstance(StringDecryptor.decryptString(new byte[]{}, 50), StringDecryptor.decryptString(new byte[]{}, 64));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(input);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(StringDecoder.decodeString(new byte[]{}, 200)), StringDecryptor.decryptString(new byte[]{}, 250), e);
            return null;
        }
    }

    private static RSAPublicKey parsePublicKey(byte[] b) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decodeString(new byte[]{}, 170));
        EncodedKeySpec keySpec = new X509EncodedKeySpec(b);
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    /**
     * key must be the X.509 SubjectPublicKeyInfo encoding of an RSA public key; a key of another
     * type makes the cast fail, which is caught and gives null.
     */
    public static byte[] encryptWithKey(byte[] key, byte[] input) {
        byte[] output = null;

        try {
            RSAPublicKey publicKey = parsePublicKey(key);
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(new byte[]{}, 186));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            output = cipher.doFinal(input);
        } catch (Exception cause) {
            Logger2.error(StringDecryptor.decryptString(new byte[]{}, 77), StringDecryptor.decryptString(new byte[]{}, 9), cause);
        }

        return output;

    }

    private static RSAPublicKey loadPublicKey(String publicKey) throws Exception {
        KeyFactory kf = null;
        // From API level 28 (Android P) the key factory is requested without naming a provider; on
        // older releases a provider is named explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            kf = KeyFactory.getInstance(StringDecryptor.decryptString(new byte[]{}, 50));
        } else {
            kf = KeyFactory.getInstance(StringDecoder.decodeString(new byte[]{}, 70), StringDecoder.decodeString(new byte[]{}, 218));
        }

        // The key string is Base64 text of an X.509-encoded public key, and decoding it yields the
        // bytes the spec needs.
        KeySpec keySpec = new X509EncodedKeySpec(Base64Codec.decode(publicKey));
        return (RSAPublicKey) kf.generatePublic(keySpec);
    }

}
