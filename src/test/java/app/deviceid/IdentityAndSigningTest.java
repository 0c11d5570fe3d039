/*
 * Exercises how the app derives and stores a device identity and how it turns an order bundle into
 * payment data. The identity checks read back through the same MMKV store and secure settings the
 * helpers use, so a value written in one step shows up in the next, as when a saved id takes the
 * place of ANDROID_ID.
 */
package app.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.provider.Settings;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import app.cache.PayConfig;
import app.cache.ProcessHelper;
import app.model.data.bundle.OrderInfo;
import app.telemetry.device.info.DeviceInfo;
import app.util.MmkvStore;

/** Device identity and order signing, on the app's own Application. */
@RunWith(RobolectricTestRunner.class)
public class IdentityAndSigningTest {
    @Test
    public void deviceInfoStopsAtTheAbsentNativeConfigStore() {
        DeviceInfo info = DeviceInfo.getInstance();
        try {
            // initialize throws UnsatisfiedLinkError part way, when a native method cannot be
            // linked; the uuid it set before that must already match com.device.DeviceInfo's.
            info.initialize();
            fail("the config value comes from a native library that is not in these files");
        } catch (UnsatisfiedLinkError expected) {
            assertEquals(com.device.DeviceInfo.getUuid(), info.uuid);
        }
        // The country code still comes from the default Locale after the failed initialize.
        assertEquals(Locale.getDefault().getCountry(), info.getCountryCode());
    }

    @Test
    public void aValidIdIsStoredAsItsUuidAndTheKeyEncoded() {
        DeviceIdHelper helper = DeviceIdHelper.getInstance();
        helper.saveIdentity("device-42", false);
        // A name-based (version 3) UUID of the id's bytes, so "device-42" always maps to the same
        // value.
        String expected = UUID.nameUUIDFromBytes("device-42".getBytes()).toString();
        assertEquals(expected, helper.deviceId);
        // stored under the write key; the getters read under other hidden keys
        assertEquals(expected, MmkvStore.getMMKV().getString("hidden62", ""));
        // getEncodedKey returns Base64 without line breaks, so decoding with NO_WRAP restores the
        // plain key.
        assertEquals("hidden9", new String(Base64.decode(helper.getEncodedKey(), Base64.NO_WRAP)));
    }

    @Test
    public void theOrdersDeviceIdIsTheCachedOneElseTheDevices() {
        // Robolectric lets the test set ANDROID_ID, which resolveDeviceId returns while no id is
        // saved.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", ProcessHelper.resolveDeviceId());
        // Once an id is saved, it is returned in preference to ANDROID_ID.
        com.device.DeviceInfo.saveString("cached-7");
        assertEquals("cached-7", ProcessHelper.resolveDeviceId());
    }

    @Test
    public void anOrderBundleBecomesAPayConfig() {
        OrderInfo bundle = new OrderInfo();
        bundle.key = "order-9";
        bundle.detail = "3";
        // title carries the amount as text and comes back from getPayDetail as the number 600.
        bundle.title = "600";
        bundle.label = "";
        bundle.owner = "CNY";
        PayConfig config = ProcessHelper.toPayConfig(bundle);
        assertEquals("order-9", config.getOrderId());
        assertEquals(600, config.getPayDetail());
        assertEquals(0, config.getStatus());
        // A null bundle gives a null config, not an exception.
        assertNull(ProcessHelper.toPayConfig(null));
        // the digest algorithm is a hidden string: the signature stops there and is empty
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", "order-9");
        // The signature comes back as an empty string rather than a thrown exception.
        assertEquals("", ProcessHelper.buildSignature(params));
    }
}
