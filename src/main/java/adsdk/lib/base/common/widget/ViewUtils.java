/*
 * Holds one static helper that detaches a view from its parent; a null view, or a parent that is
 * not a ViewGroup, is left alone.
 */
package adsdk.lib.base.common.widget;

import android.view.View;
import android.view.ViewGroup;

/** View helpers of the ad views. */
public class ViewUtils {
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
