/*
 * Reads the Activity's default display metrics into a new DisplayMetrics on each call, then
 * returns its width or height in pixels.
 */
package app.util.core.exit;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The size of the Activity's screen in pixels. */
public class ScreenMetrics {
    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
