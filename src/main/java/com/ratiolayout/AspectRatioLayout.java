/*
 * Derives one dimension of a FrameLayout from the other at measure time, with ratio meaning width
 * divided by height. Orientation 0 makes the width follow the height, and any other value makes
 * the height follow the width. Each setter calls requestLayout so a change takes effect on the
 * next pass, and a ratio of 0 (the default) leaves measuring unchanged.
 */
package com.ratiolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout kept at a width:height ratio once one is set: with screen orientation 0 its width follows its
 * height, otherwise its height follows its width.
 */
public class AspectRatioLayout extends FrameLayout {
    private float ratio;
    private int screenOrientation = 1;

    public AspectRatioLayout(Context context) {
        super(context);
    }

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height 400 px with ratio 1.5 gives an exact width of 600; the int cast truncates any
        // fraction. When the governing size is 0 the spec is left alone.
        if (ratio > 0 && screenOrientation == 0 && MeasureSpec.getSize(heightMeasureSpec) > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) * ratio), MeasureSpec.EXACTLY);
        } else if (ratio > 0 && screenOrientation != 0 && MeasureSpec.getSize(widthMeasureSpec) > 0) {
            // Width 300 px with ratio 1.5 gives an exact height of 200.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
