package app.protect.text.codec.impl;

import app.crypto.HiddenStrings;

/** A hidden-string decoder: hands on to {@link HiddenStrings}. */
public final class StringDecoder3 {
    public static String decode(byte[] data, int key) { return HiddenStrings.forKey(key); }
}
