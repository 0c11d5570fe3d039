package com.sign;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.cache.lifecycle.service.SigninClient;
import okhttp3.HttpUrl;

/** Signs a request URL: adds sign = MD5 of the URL and the secret; a relative URL is taken on the real-name server. */
public class SignatureUtil {
    public static String buildSignedValue(String url, String secret) {
        HttpUrl server = SigninClient.serverUrl();
        String target = server == null ? url : String.valueOf(server.resolve(url));
        return target + (target.contains("?") ? "&" : "?") + "sign=" + md5(target + secret);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
