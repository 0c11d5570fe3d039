/*
 * Robolectric tests of two kinds of helper. The first checks that c.a returns a non-null id, and
 * that this id equals the string kept under hidden key 237 in the preferences file named by hidden
 * key 243. The second writes two bytes to a temporary file through the one-letter helpers and
 * checks that reading them back gives the same bytes.
 */
package com.xiaomi.ad.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xiaomi.ad.common.io.a;
import com.xiaomi.ad.common.io.b;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;

import app.crypto.HiddenStrings;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdAndFileTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so id.bin never
     * carries over between runs.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void deviceIdIsCachedInPrefs() {
        Context context = RuntimeEnvironment.getApplication();
        // the id source's class is a hidden string: the id is the failure value, and it is cached
        String id = new c().a(context);
        assertNotNull(id);
        // The null default makes a missing entry fail this equality, because id was just asserted
        // non-null.
        assertEquals(id, context.getSharedPreferences(HiddenStrings.forKey(243), 0).getString(HiddenStrings.forKey(237), null));
    }

    @Test
    public void filesAreWrittenAndReadBack() throws Exception {
        File file = new File(tmp.getRoot(), "id.bin");
        assertTrue(a.a(new byte[]{0x41, 0x7f}, file));
        assertTrue(a.a(file.getPath()));
        // The expected text is the two written bytes read as characters: 0x41 is 'A' and 0x7f is
        // the DEL control character.
        assertEquals("A\u007f", a.a(file));
        assertEquals("417f", b.a(b.a(new FileInputStream(file))));
    }
}
