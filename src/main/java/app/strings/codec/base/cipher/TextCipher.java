package app.strings.codec.base.cipher;

import app.crypto.HiddenStrings;

/** A hidden-string decoder: hands on to {@link HiddenStrings}. */
public final class TextCipher {
    public static String instance(byte[] data, int key) { return HiddenStrings.forKey(key); }
}
