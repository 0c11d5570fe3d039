package app.display;

import app.view.textfit.TextLinesHelper;

/** The name the ad views use for dp-to-pixel sizing; the formula is {@link TextLinesHelper#dpToPx}. */
public class DensityUtil extends TextLinesHelper {
    /** The width of a banner: the given width, at most the Activity's screen width (all of it when none is given). */
    public static int getBannerWidth(android.app.Activity activity, int width) {
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        return width > 0 && width < screen ? width : screen;
    }
}
