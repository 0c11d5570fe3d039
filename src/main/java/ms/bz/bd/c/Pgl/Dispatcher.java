package ms.bz.bd.c.Pgl;

import app.crypto.HiddenStrings;

/** The module's hidden-string call: it hands on to HiddenStrings and decodes nothing. */
public final class Dispatcher {
    private Dispatcher() {
    }

    public static Object dispatch(int key, int flags, long value, String text, byte[] data) { return HiddenStrings.forKey(key); }
}
