package ms.bz.bd.c.Pgl;

import android.content.Context;

/** The host of the proxy the app's connections go through, or "" without one. */
public final class HostInfoFactory {
    private HostInfoFactory() {
    }

    public static String query(Context context) {
        return System.getProperty("http.proxyHost", "");
    }
}
