/*
 * Relies on the stores that app start has already set up. It checks that values written through
 * MmkvStore are read back through MMKVUtils, and the reverse, after the store has been reopened.
 * It also checks that remove drops one key and clear drops the rest. Last, PrefsStore is checked
 * to return a string stored under a prefix and a URL key.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.vinterface.util.MMKVUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MmkvStoreTest {
    @Test
    public void storesInitialisedByTheStartKeepValuesAcrossAReopen() {
        // App.onCreate ran MmkvStore.init (and with it UsageTimer) and PrefsStore.init
        assertTrue(UsageTimer.getInstance().startMillis > 0);
        MmkvStore.putString("city", "Hangzhou");
        MMKVUtils.putInt("level", 7);
        MmkvStore.putBoolean("seen", true);
        MmkvStore.getMMKV(); // every call opens the store anew
        assertEquals("Hangzhou", MMKVUtils.getString("city", ""));
        assertEquals(7, MmkvStore.getInt("level", 0));
        assertTrue(MmkvStore.getBoolean("seen", false));
        MmkvStore.remove("city");
        assertFalse(MmkvStore.contains("city"));
        // clear wipes every key, so even level, which was written through MMKVUtils, is gone
        // afterwards.
        MmkvStore.clear();
        assertFalse(MmkvStore.contains("level"));

        PrefsStore.putString("dl_", "http://a/b.apk", "/files/b.apk");
        assertEquals("/files/b.apk", PrefsStore.getString("dl_", "http://a/b.apk", ""));
    }
}
