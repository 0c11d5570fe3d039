package app.security.strings.crypto.decode;

import app.crypto.HiddenStrings;

/** A hidden-string decoder: hands on to {@link HiddenStrings}. */
public final class StringDecoder {
    public static String decrypt(byte[] data, int key) { return HiddenStrings.forKey(key); }
}
