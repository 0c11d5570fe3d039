package app.crypto;

/** A hidden-string decoder: hands on to {@link HiddenStrings}. */
public final class StringUnscrambler {
    public static String instance(byte[] data, int key) { return HiddenStrings.forKey(key); }
}
