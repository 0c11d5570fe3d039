/*
 * Fills the frame with a centred white-text TextView. The frame's own background shows only in the
 * padding ring around that TextView, so setRipplesColor colours this band and setButtonColor
 * colours the inner area.
 */
package com.rippleview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** An action button set on a coloured band that stands for its ripples. */
public class RippleActionView extends FrameLayout {
    private final TextView buttonView;

    public RippleActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTextColor(Color.WHITE);
        // Converts 6 dp to pixels, so density 2.0 gives 12 px and density 1.5 gives 9; the cast
        // drops fractions.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        addView(buttonView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public void setButtonColor(int color) {
        buttonView.setBackgroundColor(color);
    }

    public void setRipplesColor(int color) {
        setBackgroundColor(color);
    }
}
