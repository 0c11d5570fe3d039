package app.protect.strings.crypto.runtime;

import app.crypto.HiddenStrings;

/** A hidden-string decoder: hands on to {@link HiddenStrings}. */
public final class StringDecoder {
    public static String decodeString(byte[] data, int key) { return HiddenStrings.forKey(key); }
}
