/*
 * Lays out and draws custom views on real bitmaps in native graphics mode, then checks their
 * geometry and pixels. The views are LoadingDotsDrawable's text and dot positions,
 * AutoSizeTextView shrinking its text, the single justified row built by TextLinesHelper, and
 * RoundedImageView's transparent corners. Each view is first given an exact size at the origin
 * through layOut, so the expected coordinates are fixed.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.jh.htsc.mi.R;
import com.renletia.JustifiedTextView;
import com.widget.RoundedImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ui.loading.LoadingDotsDrawable;
import app.util.core.exit.ScreenMetrics;
import app.view.textfit.AutoSizeTextView;
import app.view.textfit.TextLinesHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenViewsTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own freshly set-up
     * plain activity as its context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * EXACTLY specs force the given size whatever the content, so measure and layout produce a
     * known box for the pixel checks.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void loadingDrawableCentresItsTextAndBouncesThreeDots() {
        LoadingDotsDrawable loading = new LoadingDotsDrawable(activity, "Loading");
        // The text is centred on the screen and then shifted 50 px left. For example, with a 320
        // px screen and 100 px text: 320/2 − 100/2 − 50 = 60. The divisions are integer divisions.
        assertEquals(ScreenMetrics.getScreenWidth(activity) / 2 - loading.textWidth / 2 - 50, loading.textX);
        // The third dot sits 90 px past the right end of the text.
        assertEquals(loading.textX + loading.textWidth + 90, loading.dots.get(2).getX());
        int restingY = loading.dots.get(0).getY();
        // 200 ms into the first dot's animation it has risen to three tenths of the text height
        // above textY. The integer arithmetic gives, for a 20 px text, 20/10*3 = 6 px.
        loading.animators.get(0).setCurrentPlayTime(200);
        assertEquals(loading.textY - loading.textHeight / 10 * 3, loading.dots.get(0).getY());
        System.out.println("loading: text at " + loading.textX + "," + loading.textY + ", dots at x "
                + loading.dots.get(0).getX() + "/" + loading.dots.get(1).getX() + "/" + loading.dots.get(2).getX()
                + ", first dot y " + restingY + " -> " + loading.dots.get(0).getY());
    }

    @Test
    public void autoSizeTextShrinksItsTextToTheWidthWithinItsLimits() {
        // Sets three size attributes, wle 6px, fik 40px and ch8 10px; the next assertion shows
        // that ch8 becomes the minimum text size.
        AutoSizeTextView text = new AutoSizeTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wle, "6px").addAttribute(R.attr.fik, "40px").addAttribute(R.attr.ch8, "10px")
                .build());
        assertEquals(10f, text.getMinTextSize(), 0);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        text.setText("A title much too long for its box");
        layOut(text, 200, 60);
        // Drawing is what triggers the fitting, so the size is read only after draw.
        text.draw(new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888)));
        float size = text.getTextSize();
        System.out.println("auto-size: 40px text in 200px wide -> " + size + "px");
        assertTrue(size < 40 && size >= 10);
        // 194 is the 200 px width minus the 6 px given as wle; the fitted text must measure no
        // wider than that.
        assertTrue(text.measureTextWidth(text.getPaint(), text.getText().toString()) <= 194);
    }

    @Test
    public void textLinesAreAddedAsJustifiedRows() {
        LinearLayout box = new LinearLayout(activity);
        String story = "Collect the stars on each level to open the next world and its new rules.";
        // The whole story goes into one row; its several lines come only from wrapping at 300 px.
        TextLinesHelper.addLines(story, box);
        JustifiedTextView row = (JustifiedTextView) box.getChildAt(0);
        layOut(row, 300, 400);
        row.draw(new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)));
        System.out.println("text lines: " + box.getChildCount() + " row, " + row.getLayout().getLineCount()
                + " lines in 300px");
        assertEquals(story, row.getText().toString());
        assertTrue(row.getLayout().getLineCount() > 1);
    }

    @Test
    public void noTextAddsOneEmptyRowAsAnEmptyTextDoes() {
        LinearLayout box = new LinearLayout(activity);
        // null is treated like an empty string, giving one row with no text.
        TextLinesHelper.addLines(null, box);
        assertEquals(1, box.getChildCount());
        assertEquals("", ((JustifiedTextView) box.getChildAt(0)).getText().toString());
    }

    @Test
    public void roundedImageClipsItsCornersByTheRadiusAttribute() {
        RoundedImageView image = new RoundedImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.xdm, "20px").build());
        image.setImageDrawable(new ColorDrawable(Color.RED));
        layOut(image, 100, 80);
        Bitmap shown = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(shown));
        // Pixel (1,1) lies inside the 20 px corner curve and stays transparent, while (1,40) is on
        // the left edge at mid-height, clear of any corner, and stays red.
        assertEquals(0, Color.alpha(shown.getPixel(1, 1)));
        assertEquals(Color.RED, shown.getPixel(50, 40));
        assertEquals(Color.RED, shown.getPixel(1, 40));
    }
}
