/*
 * Checks three small helpers. DurationFormatter splits a count of seconds into hours, minutes and
 * seconds, each followed by its unit label. BitmapLoader decodes a platform drawable into a
 * bitmap, and Logger2 logs under the given tag with a prefix in front.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.ui.panel.worker.dialog.DurationFormatter;

@RunWith(RobolectricTestRunner.class)
public class SmallHelpersTest {
    @Test
    public void durationSplitsIntoHoursMinutesSeconds() {
        // the unit labels are hidden strings (49, 28, 233)
        assertEquals("1hidden492hidden285hidden233", DurationFormatter.format(3725));
        assertEquals("2hidden490hidden280hidden233", DurationFormatter.format(7200));
        assertEquals("0hidden492hidden285hidden233", DurationFormatter.format(125));
    }

    @Test
    public void loadBitmapDecodesADrawableResource() {
        assertNotNull(BitmapLoader.loadBitmap(RuntimeEnvironment.getApplication().getResources(), android.R.drawable.ic_delete));
    }

    @Test
    public void logger2PrintsThroughTheLogManager() { // its tag prefix is hidden (86)
        Logger2.debugMessage("NetIpCityUtils", "ip=1.2.3.4");
        // The log carries the given message under the tag that results once the prefix is
        // prepended.
        assertTrue(ShadowLog.getLogsForTag("hidden86NetIpCityUtils").stream().anyMatch(l -> l.msg.equals("ip=1.2.3.4")));
    }
}
