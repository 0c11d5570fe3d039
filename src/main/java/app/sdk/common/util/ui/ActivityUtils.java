package app.sdk.common.util.ui;

import android.app.Activity;

/** Activity helpers of the ad views. */
public class ActivityUtils {
    /** Whether the Activity can still show windows: there, not finishing, not destroyed. */
    public static boolean isValidToken(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
