package app.strings.codec.runtime.table;

import app.crypto.HiddenStrings;

/** A hidden-string decoder: hands on to {@link HiddenStrings}. */
public final class AltStringDecoder {
    public static String decode(byte[] data, int key) { return HiddenStrings.forKey(key); }
}
