package app.probe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The criteria are hidden strings: the settings made here use their placeholders ("hidden" + key). */
@RunWith(RobolectricTestRunner.class)
public class ThreatChecksTest {
    @Test
    public void checksReadTheSystemTheyProbe() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertFalse(ThreatChecks.hasSuspiciousApp(ctx));
        Settings.Secure.putString(ctx.getContentResolver(), "hidden144", "hidden81");
        Settings.Secure.putString(ctx.getContentResolver(), "hidden36", "com.x/hidden195.Service");
        assertTrue(ThreatChecks.hasSuspiciousApp(ctx));

        ShadowBuild.setTags("release-keys");
        assertFalse(ThreatChecks.checkModifiedSystem());
        ShadowBuild.setTags("test-keys");
        assertTrue(ThreatChecks.checkModifiedSystem());

        assertFalse(ThreatChecks.checkHooking());
        assertFalse(ThreatChecks.checkHookClasses());
        assertFalse(ThreatChecks.hasSuspiciousDeviceAdmin(ctx)); // the service name is hidden
        assertFalse(ThreatChecks.isDebuggable(ctx)); // the command is hidden: it does not run
    }
}
