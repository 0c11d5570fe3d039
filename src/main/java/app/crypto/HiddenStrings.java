package app.crypto;

/**
 * The one stand-in behind every missing hidden-string decoder. The real decoder is not in these files: this
 * returns a placeholder built from the key alone ("hidden" + key) and never reads the bytes, so the hidden text
 * stays hidden, and code that needs the real text (an algorithm name, a URL, SQL, a colour) fails there.
 */
public final class HiddenStrings {
    private HiddenStrings() {
    }

    public static String forKey(int key) {
        return "hidden" + key;
    }
}
