/*
 * A Robolectric test that calls each security-module callback with zero and null arguments. It
 * checks the answers against the Robolectric application's own package name and uid, and against
 * fixed values where hidden strings stop the lookups.
 */
package ms.bz.bd.c.Pgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallbacksTest {
    @Test
    public void callbacksAnswerFromTheAppContext() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getPackageName(), new PackageNameInfo().invoke(0, 0, null, null));
        // The uid is compared as text, so the callback is expected to answer a String, not an
        // Integer.
        assertEquals(String.valueOf(context.getApplicationInfo().uid), new NumericIdInfo().invoke(0, 0, null, null));
        assertEquals(false, new DebuggableCheck().invoke(0, 0, null, null));
        // the id source's class, the provider's URI, the score class and the asset name are hidden strings
        assertNull(new DeviceIdInfo().invoke(0, 0, null, null));
        assertEquals("0", new ReflectiveScoreInfo().invoke(0, 0, null, null));
        // Expects 0xFF (255) as the extraction result on this host.
        assertEquals(0xFF, AssetExtractor.extractAsset(context));
    }
}
