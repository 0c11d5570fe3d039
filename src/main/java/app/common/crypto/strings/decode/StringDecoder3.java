package app.common.crypto.strings.decode;

import app.crypto.HiddenStrings;

/** A hidden-string decoder: hands on to {@link HiddenStrings}. */
public final class StringDecoder3 {
    public static String decryptString(byte[] data, int key) { return HiddenStrings.forKey(key); }
}
