package app.crypto.strings.codec.impl;

import app.crypto.HiddenStrings;

/** A hidden-string decoder: hands on to {@link HiddenStrings}. */
public final class StringDecoder {
    public static String decode(byte[] data, int key) { return HiddenStrings.forKey(key); }
    public static String decryptString(byte[] data, int key) { return HiddenStrings.forKey(key); }
}
