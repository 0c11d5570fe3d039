/*
 * Draws the current drawable as a bitmap shader filling a rounded rectangle the size of the view.
 * The corner radius comes from the styled attribute or from setRadius. Each onDraw call turns the
 * drawable into a bitmap, scales it to cover the view and paints the rounded rectangle with it.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jh.htsc.mi.R;

public class RoundedImageView extends AppCompatImageView {
    /**
     * The constructor always replaces this with the attribute value, which is 0 when the attribute
     * is absent.
     */
    private int cornerRadius = 10;
    private Paint paint;
    private BitmapShader shader;
    private Matrix shaderMatrix;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundedImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.shaderMatrix = new Matrix();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // Forces software layer rendering on API levels below 18.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.xdm});
        this.cornerRadius = typedArray.getDimensionPixelOffset(0, 0);
        typedArray.recycle();
    }

    /**
     * A BitmapDrawable yields its own bitmap; any other drawable is rendered into a new ARGB_8888
     * bitmap. Its intrinsic size is used, or the view size when that is 0 or less. If the view is
     * not yet laid out, both can be 0 and Bitmap.createBitmap throws.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        if (drawable.getIntrinsicWidth() <= 0) {
            intrinsicWidth = getWidth();
        }
        if (drawable.getIntrinsicHeight() <= 0) {
            intrinsicHeight = getHeight();
        }
        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return createBitmap;
    }

    @Override // androidx.appcompat.widget.AppCompatImageView, android.widget.ImageView, android.view.View
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // A negative radius is clamped to 0 here, including one set through setRadius.
        if (this.cornerRadius < 0) {
            this.cornerRadius = 0;
        }
        // Non-bitmap drawables allocate a new bitmap on every draw.
        Bitmap drawableToBitmap = drawableToBitmap(getDrawable());
        this.shader = new BitmapShader(drawableToBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        // Taking the larger ratio makes the bitmap cover the whole view from the top-left corner.
        // For a 100×50 bitmap in a 200×200 view, the ratios are 2 and 4, so scale 4 gives 400×200
        // and the right part is cut off.
        if (drawableToBitmap.getWidth() != getWidth() || drawableToBitmap.getHeight() != getHeight()) {
            float scaleX = (getWidth() * 1.0f) / drawableToBitmap.getWidth();
            float scaleY = (getHeight() * 1.0f) / drawableToBitmap.getHeight();
            scale = Math.max(scaleX, scaleY);
        }
        this.shaderMatrix.setScale(scale, scale);
        this.shader.setLocalMatrix(this.shaderMatrix);
        this.paint.setShader(this.shader);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, getWidth(), getHeight()), this.cornerRadius, this.cornerRadius, this.paint);
    }

    /**
     * Does not call invalidate, so the new radius appears only on the next draw.
     */
    public void setRadius(int i) {
        this.cornerRadius = i;
    }
}
