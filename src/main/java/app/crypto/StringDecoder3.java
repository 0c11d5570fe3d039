package app.crypto;

/** A hidden-string decoder: hands on to {@link HiddenStrings}. */
public final class StringDecoder3 {
    public static String decode(byte[] data, int key) { return HiddenStrings.forKey(key); }
    public static String decryptString(byte[] data, int key) { return HiddenStrings.forKey(key); }
    public static String instance(byte[] data, int key) { return HiddenStrings.forKey(key); }
}
