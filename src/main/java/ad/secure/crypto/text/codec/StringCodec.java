package ad.secure.crypto.text.codec;

import app.crypto.HiddenStrings;

/** A hidden-string decoder: hands on to {@link HiddenStrings}. */
public final class StringCodec {
    public static String decrypt(byte[] data, int key) { return HiddenStrings.forKey(key); }
}
