package com.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.hook.lifecycle.SdkManager;

/** Opens the app's page in an installed app store, or any URI, when some app on the device can show it. */
public class StoreLauncher {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx;
    }

    public static boolean openMarketPage(String packageName) {
        return open(Uri.parse("market://details?id=" + packageName));
    }

    public static boolean openUri(String uri) {
        return open(Uri.parse(uri));
    }

    private static boolean open(Uri uri) {
        Context ctx = context != null ? context : SdkManager.getInstance().getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(ctx.getPackageManager()) == null) {
            return false;
        }
        ctx.startActivity(intent);
        return true;
    }
}
