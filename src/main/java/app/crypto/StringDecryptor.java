/*
 * Four static decoders share one body: each ignores the byte array and returns
 * HiddenStrings.forKey(key), so equal keys always give equal text whatever the bytes.
 */
package app.crypto;

/** A hidden-string decoder: hands on to {@link HiddenStrings}. */
public final class StringDecryptor {
    public static String decode(byte[] data, int key) { return HiddenStrings.forKey(key); }
    public static String decrypt(byte[] data, int key) { return HiddenStrings.forKey(key); }
    public static String decryptBase64String(byte[] data, int key) { return HiddenStrings.forKey(key); }
    public static String decryptString(byte[] data, int key) { return HiddenStrings.forKey(key); }
}
