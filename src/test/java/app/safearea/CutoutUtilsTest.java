/*
 * Checks that, on a Robolectric screen without a display cutout, CutoutUtils reports no cutout and
 * getSafeInsets equals the decor view's visible display frame. This holds both for an activity
 * that is fully set up and for one that has only been created.
 */
package app.safearea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CutoutUtilsTest {
    @Test
    public void aScreenWithoutCutoutKeepsItsWholeVisibleFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(CutoutUtils.hasCutout(activity));
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        assertEquals(frame, CutoutUtils.getSafeInsets(activity));
    }

    @Test
    public void aScreenNotYetShownReportsNoCutout() {
        // Only create() runs, so the activity is not yet started or resumed; the results must not
        // depend on that.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertFalse(CutoutUtils.hasCutout(activity));
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        assertEquals(frame, CutoutUtils.getSafeInsets(activity));
    }
}
