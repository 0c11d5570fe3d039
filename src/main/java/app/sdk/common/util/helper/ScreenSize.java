package app.sdk.common.util.helper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

/** The screen's size in pixels, for sizing ads. */
public class ScreenSize {
    public static Size getSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
