package app.ads.sdk.util.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

/** The screen size that the ad loaders size their ads from. */
public class ScreenSizeProvider {
    public static Size getSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
