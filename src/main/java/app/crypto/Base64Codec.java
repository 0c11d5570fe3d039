package app.crypto;

import android.util.Base64;

/** Base64 of data (a real encoding, not a hidden-string decoder). */
public final class Base64Codec {
    private Base64Codec() {
    }

    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
