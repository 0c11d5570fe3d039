/*
 * Draws a black full-canvas loading screen with a line of white text and three white dots that bob
 * up and down beside it. The constructor's order matters: initTextPaint measures the text and
 * fixes textX, textY, textWidth and textHeight, and initDots and initAnimators then read those
 * fields to place the dots and set their motion. Each dot's y is driven by an ObjectAnimator
 * through a per-index Property that calls setDotY, and each animation frame calls invalidateSelf
 * so draw repaints.
 */
package app.ui.loading;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Property;
import android.view.animation.CycleInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecoder3;
import app.util.core.exit.ScreenMetrics;

public class LoadingDotsDrawable extends Drawable implements Animatable {

    /**
     * Mutable dot position. Only y changes after construction, written by the animators through
     * setDotY.
     */
    public class Dot {
        public int x;
        public int y;
        public int radius;

        public Dot(int x, int y, int radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getY() {
            return y;
        }

        public int getRadius() {
            return radius;
        }

        public int getX() {
            return x;
        }

    }

    public Paint dotPaint, textPaint;
    public List<Dot> dots;
    public String text;
    public int dotRadius = 8;
    public int dotSpacing = 30;
    public int textWidth;
    public int textHeight;
    public int textX;
    public int textY;
    public List<Property<LoadingDotsDrawable, Integer>> properties;
    public List<ValueAnimator> animators;

    /**
     * Positions come from the screen size measured here once, not from the drawable's bounds.
     */
    public LoadingDotsDrawable(Activity activity, String text) {
        this.text = text;

        initTextPaint(activity);
        initDots();
        initAnimators();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Fills the entire canvas, so nothing behind the drawable shows through.
        canvas.drawColor(Color.BLACK);

        canvas.drawText(text, textX, textY, textPaint);

        for (Dot dot : dots) {
            canvas.drawCircle(dot.getX(), dot.getY(), dot.getRadius(), dotPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter reach only the text paint, so the dots keep their own color.
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }

    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        return 1;
    }

    @Override
    public boolean isRunning() {
        // Checks only the first animator, since all three are started and ended together by start
        // and stop.
        return animators != null && animators.get(0).isRunning();
    }

    @Override
    public void start() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.start();
            }
        }
    }

    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.end();
            }
        }
    }

    /**
     * Restarts the motion after a bounds change, staggered by startAnimatorsDelayed, but the dot
     * and text positions stay as measured in the constructor.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        if (isRunning()) {
            stop();
        }

        startAnimatorsDelayed();
    }

    public final void initAnimators() {
        properties = new ArrayList<>();
        properties.add(createDotProperty(0));
        properties.add(createDotProperty(1));
        properties.add(createDotProperty(2));

        animators = new ArrayList<>();
        // Integer division keeps the range coarse: with textHeight 47 the offsets are 47/10*5 = 20
        // and 47/10*3 = 12, so a dot at textY 935 animates between 915 and 923.
        animators.add(createAnimator(PropertyValuesHolder.ofInt(properties.get(0), textY - textHeight / 10 * 5, textY - textHeight / 10 * 3)));
        animators.add(createAnimator(PropertyValuesHolder.ofInt(properties.get(1), textY - textHeight / 10 * 5, textY - textHeight / 10 * 3)));
        animators.add(createAnimator(PropertyValuesHolder.ofInt(properties.get(2), textY - textHeight / 10 * 5, textY - textHeight / 10 * 3)));
    }

    /**
     * Posts starts at 0, 100 and 200 ms on the main thread so the dots bob out of phase.
     */
    public final void startAnimatorsDelayed() {
        if (animators != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            for (int i = 0; i < animators.size(); i++) {
                final int index = i;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animators.get(index).start();
                    }
                }, i * 100);
            }
        }
    }

    /**
     * Each property captures one dot index, letting a single ObjectAnimator move one dot. Its name
     * is decoded at runtime.
     */
    public final Property<LoadingDotsDrawable, Integer> createDotProperty(final int index) {
        return new Property<LoadingDotsDrawable, Integer>(Integer.class, StringDecoder3.decode(new byte[] { 0x7a, 0x1b, 0x7f, 0x16, 0x63, 0x10 }, (byte) 8)) {
            @Override
            public Integer get(LoadingDotsDrawable object) {
                return object.getDotY(index);
            }

            @Override
            public void set(LoadingDotsDrawable object, Integer value) {
                object.setDotY(value, index);
            }
        };
    }

    public final void measureText(Activity activity) {
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        textWidth = textBounds.width();
        textHeight = textBounds.height();

        // Centres the text horizontally, then shifts it 50 px left. For a 1080 px screen and 300
        // px text, textX = 540 - 150 - 50 = 340.
        textX = ScreenMetrics.getScreenWidth(activity) / 2 - textWidth / 2 - 50;
        // For a 1920 px screen and 50 px text height, textY = 960 - 25 = 935.
        textY = ScreenMetrics.getScreenHeight(activity) / 2 - textHeight / 2;
    }

    public final ObjectAnimator createAnimator(PropertyValuesHolder holder) {
        // Each animator starts as soon as it is created, before any staggered start.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, holder);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidateSelf();
            }
        });
        // One sine cycle per 800 ms, so the value swings past the start value on both sides. The
        // range 910..920 gives y values from 900 to 920, and the animation repeats forever.
        animator.setInterpolator(new CycleInterpolator(1f));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();

        return animator;
    }

    public final void initDots() {
        dots = new ArrayList<>();
        // Dots sit 30, 60 and 90 px right of the text's end at the text baseline. With textX 340
        // and width 300, they sit at x 670, 700 and 730.
        dots.add(new Dot(textX + textWidth + dotSpacing, textY, dotRadius));
        dots.add(new Dot(textX + textWidth + dotSpacing * 2, textY, dotRadius));
        dots.add(new Dot(textX + textWidth + dotSpacing * 3, textY, dotRadius));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setAntiAlias(false);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    /**
     * An index past the list is ignored, and so is a null list.
     */
    public final void setDotY(int y, int index) {
        if (dots != null && dots.size() > index) {
            dots.get(index).setY(y);
        }
    }

    public final int getDotY(int index) {
        // The dot's y is read, but the property always reports 0.
        if (dots != null && dots.size() > index) {
            dots.get(index).getY();
        }
        return 0;
    }

    public final void initTextPaint(Activity activity) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(70);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(7);
        textPaint.setStrokeCap(Paint.Cap.ROUND);

        // Must run after the paint's text size is set, because the measured bounds depend on it.
        measureText(activity);
    }

}
