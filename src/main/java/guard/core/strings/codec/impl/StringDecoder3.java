package guard.core.strings.codec.impl;

import app.crypto.HiddenStrings;

/** A hidden-string decoder: hands on to {@link HiddenStrings}. */
public final class StringDecoder3 {
    public static String decodeString(byte[] data, int key) { return HiddenStrings.forKey(key); }
}
