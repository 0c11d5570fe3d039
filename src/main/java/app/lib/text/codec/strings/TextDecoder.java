package app.lib.text.codec.strings;

import app.crypto.HiddenStrings;

/** A hidden-string decoder: hands on to {@link HiddenStrings}. */
public final class TextDecoder {
    public static String decodeString(byte[] data, int key) { return HiddenStrings.forKey(key); }
}
