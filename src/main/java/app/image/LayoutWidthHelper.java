package app.image;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** Width helpers of the ad views. */
public class LayoutWidthHelper {
    /** Once the view is laid out, keeps it no wider than its parent. */
    public static void measureOnLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View parent = (View) view.getParent();
                if (parent != null && view.getWidth() > parent.getWidth()) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.width = parent.getWidth();
                    view.setLayoutParams(params);
                }
            }
        });
    }
}
