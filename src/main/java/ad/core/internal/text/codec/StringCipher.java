package ad.core.internal.text.codec;

import app.crypto.HiddenStrings;

/** A hidden-string decoder: hands on to {@link HiddenStrings}. */
public final class StringCipher {
    public static String decryptString(byte[] data, int key) { return HiddenStrings.forKey(key); }
}
