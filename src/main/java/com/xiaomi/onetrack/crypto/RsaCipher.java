package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.PublicKey;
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

    public static byte[] encryptWithPublicKey(byte[] input) throws Exception {
        byte[] output = null;
        try {
            RSAPublicKey key = loadPublicKey(StringDecoder.decodeString(new byte[]{}, 241));
            Cipher cipher = Cipher.getInstance(StringDecryptor.decryptString(new byte[]{}, 50), StringDecryptor.decryptString(new byte[]{}, 64));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            output = cipher.doFinal(input);
            return output;
        } catch (Exception e) {
            String str = Logger2.buildTag(StringDecoder.decodeString(new byte[]{}, 200));
            String msg = StringDecryptor.decryptString(new byte[]{}, 250);
            Logger2.error(str, msg, e);
            return null;
        }
    }

    private static RSAPublicKey parsePublicKey(byte[] b) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decodeString(new byte[]{}, 170));
        EncodedKeySpec keySpec = new X509EncodedKeySpec(b);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return (RSAPublicKey) publicKey;
    }

    public static byte[] encryptWithKey(byte[] key, byte[] input) {
        byte[] output = null;

        try {
            RSAPublicKey publicKey = parsePublicKey(key);
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(new byte[]{}, 186));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            output = cipher.doFinal(input);
        } catch (Exception cause) {
            String tag = StringDecryptor.decryptString(new byte[]{}, 77);
            String msg = StringDecryptor.decryptString(new byte[]{}, 9);
            Logger2.error(tag, msg, cause);
        }

        return output;

    }

    private static RSAPublicKey loadPublicKey(String publicKey) throws Exception {
        KeyFactory kf = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            kf = KeyFactory.getInstance(StringDecryptor.decryptString(new byte[]{}, 50));
        } else {
            kf = KeyFactory.getInstance(StringDecoder.decodeString(new byte[]{}, 70), StringDecoder.decodeString(new byte[]{}, 218));
        }

        KeySpec keySpec = new X509EncodedKeySpec(Base64Codec.decode(publicKey));
        PublicKey publicKeyr = kf.generatePublic(keySpec);
        return (RSAPublicKey) publicKeyr;
    }

}
