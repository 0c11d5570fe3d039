package app.settings.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import app.hook.lifecycle.SdkManager;

/**
 * The app's settings as its manifest gives them: the application's meta-data, the launcher activity and its
 * screen orientation, and the layout mode (how screens lay out around a display cutout, meta-data "layout_mode").
 */
public class ConfigSource {
    private static final ConfigSource INSTANCE = new ConfigSource();

    public static ConfigSource getInstance() {
        return INSTANCE;
    }

    /** The application's meta-data; empty when the manifest gives none. */
    public static Bundle getSettings() {
        Context context = SdkManager.getInstance().getContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Bundle();
    }

    /** Class name of the activity that launches the app, or null when it has none. */
    public String getLauncherActivity() {
        Context context = SdkManager.getInstance().getContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null || launch.getComponent() == null ? null : launch.getComponent().getClassName();
    }

    /** The launcher activity's screen orientation, so that the app's other screens turn the same way. */
    public int getOrientation() {
        String launcher = getLauncherActivity();
        if (launcher != null) {
            Context context = SdkManager.getInstance().getContext();
            try {
                ActivityInfo info = context.getPackageManager().getActivityInfo(
                        new android.content.ComponentName(context, launcher), 0);
                return info.screenOrientation;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public int getScreenOrientation() {
        return getOrientation();
    }

    public int getLayoutMode() {
        return getSettings().getInt("layout_mode", 0);
    }

    /** Lays the activity's window out around a display cutout as the layout mode says. */
    public void register(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.getWindow().getAttributes().layoutInDisplayCutoutMode = getLayoutMode();
        }
    }

    public void setupActivity(Activity activity) {
        register(activity);
    }
}
