/*
 * Reads the active network from ConnectivityManager. isNetworkConnected uses the context held by
 * AppContext, while getNetworkState takes the context as an argument. Both treat a missing
 * service, no active network, or a network that is not connected as offline.
 */
package com.xiaomi.onetrack.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.app.AppContext;

/** The device's connectivity, as the SDK sends and checks it. */
public class NetUtils {
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null here, which both callers treat as no connection.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork(AppContext.getContext());
        return info != null && info.isConnected();
    }

    // The type of the connected network: WIFI, MOBILE, ETHERNET, OTHER, or NONE.
    public static String getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any type not listed, such as TYPE_VPN or TYPE_BLUETOOTH, falls to the default branch and
        // gives OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            default:
                return "OTHER";
        }
    }
}
