package app.security.text.crypto.codec;

import app.crypto.HiddenStrings;

/** A hidden-string decoder: hands on to {@link HiddenStrings}. */
public final class TextDecryptor {
    public static String decryptString(byte[] data, int key) { return HiddenStrings.forKey(key); }
}
