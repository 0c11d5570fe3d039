package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.app.config.ConfigStore;
import com.example.sdkbridge.SdkNativeBridge;

import org.junit.Test;

import app.settings.remote.XmlConfigParser;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where the helpers stop on this host: at a hidden algorithm or charset name, or at the missing native library. */
@RunWith(RobolectricTestRunner.class)
public class HiddenStopsTest {
    @Test
    public void cryptoHelpersStopAtTheirHiddenNames() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("", Digest.digestHex("abc"));
        // the asset's name is a prefix of digestHex(version code "100"), which is empty
        assertThrows(StringIndexOutOfBoundsException.class, () -> EncryptedAssetLoader.readText(ctx, "a/b.html"));
        assertThrows(ExceptionInInitializerError.class, () -> AesCipher.encryptToBase64("text", "key"));
        XmlConfigParser parser = new XmlConfigParser(); // the input's encoding name is hidden
        parser.parse("<hidden160>a</hidden160>");
        assertTrue(parser.keys.isEmpty());
    }

    @Test
    public void configStoreNeedsItsNativeLibrary() {
        // App.onCreate called ConfigStore.init
        assertFalse(SdkNativeBridge.loaded);
        assertThrows(UnsatisfiedLinkError.class, () -> ConfigStore.getValue("channel"));
    }
}
