/*
 * Shrinks the view's text at draw time so its measured width fits the width from the last measure
 * pass minus a margin, then clamps the size between a minimum and a maximum. The defaults are dp
 * values converted to pixels, and XML attributes can override them. onMeasure must run before
 * onDraw so that availableWidth holds the current width. onDraw then applies the computed size in
 * pixels before TextView draws.
 */
package app.view.textfit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jh.htsc.mi.R;

import app.util.LogUtils;
import app.protect.text.codec.impl.StringDecoder3;
import app.crypto.StringDecryptor;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    /**
     * Width in pixels the text may occupy, set by onMeasure. It is zero until the first measure
     * pass, which would push any non-empty text down to minTextSize.
     */
    private int availableWidth;
    private float minTextSize = 4;
    private float maxTextSize = 10;
    private float margin = 6;

    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // 按屏幕密度换算默认尺寸
        minTextSize = TextLinesHelper.dpToPx(context, 8);
        maxTextSize = TextLinesHelper.dpToPx(context, 14);
        margin = TextLinesHelper.dpToPx(context, 6);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.wle, R.attr.fik, R.attr.ch8});
            // 下标为属性在上面数组中的位置
            minTextSize = a.getDimension(2, minTextSize);
            // Index 1 (R.attr.fik) supplies the maximum and index 0 (R.attr.wle) the margin, just
            // as index 2 supplies the minimum. Each falls back to its dp-derived default when the
            // attribute is absent.
            maxTextSize = a.getDimension(1, maxTextSize);
            margin = a.getDimension(0, margin);
            a.recycle();
        }
    }

    /**
     * Sums the per-character advances from Paint.getTextWidths, rounding each one up first, so the
     * total can exceed the unrounded sum: two glyphs of 3.2px give 8 rather than 6.4. Null or
     * empty text returns 0.
     */
    public int measureTextWidth(Paint paint, String text) {
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);

            for (float width : widths) {
                iRet += (int) Math.ceil(width);
            }

        }
        return iRet;
    }

    public float getMargin() {
        return margin;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float targetTextSize = getTextSize();
        float textWidth = measureTextWidth(getPaint(), getText().toString());

        if (textWidth > availableWidth) {
            // Scales the size by the ratio of available space to text width, since width grows
            // linearly with size: text 300px wide at size 30px in 200px of space gives 200 / (300
            // / 30) = 20px.
            targetTextSize = (availableWidth / (textWidth / targetTextSize));
        }

        if (targetTextSize < minTextSize) {
            targetTextSize = minTextSize;
        }

        // The maximum is checked last, so if minTextSize exceeds maxTextSize, the maximum wins.
        if (targetTextSize > maxTextSize) {
            targetTextSize = maxTextSize;
        }


        String sizeMessage = StringDecryptor.decryptString(new byte[]{}, 124) + targetTextSize;
        LogUtils.log(StringDecoder3.decode(new byte[]{}, 22), sizeMessage);
        String maxSizeMessage = StringDecoder3.decode(new byte[]{}, 173) + maxTextSize;
        LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 207), maxSizeMessage);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        super.onDraw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Subtracts the margin from the spec's size whatever its mode and truncates to int, e.g.
        // 300 - 16.5 gives 283.
        availableWidth = (int) (View.MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }
}
