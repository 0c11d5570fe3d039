package ad.crypto.core.strings.decoder;

import app.crypto.HiddenStrings;

/** A hidden-string decoder: hands on to {@link HiddenStrings}. */
public final class StringDecoder {
    public static String instance(byte[] data, int key) { return HiddenStrings.forKey(key); }
}
