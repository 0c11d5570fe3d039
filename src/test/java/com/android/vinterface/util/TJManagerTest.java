/*
 * Checks that each TJManager.reportIsHasAdEvent call sends one analytics event through
 * MobclickAgent that carries the placement. AdManager.hasAd must be true only for a placement
 * whose AdRequest received a ready ad. Separately, AppInfoUtil.get_prjid must return an empty
 * string when the manifest declares no project id.
 */
package com.android.vinterface.util;

import static org.junit.Assert.assertEquals;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import ads.base.core.AdManager;
import ads.base.core.AdRequest;
import app.ads.nativead.NativeAdImpl;
import app.crypto.HiddenStrings;

/** The plug-in bridge's reports reach the app's analytics plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class TJManagerTest {
    @Test
    public void hasAdReportsWhetherThePlacementHoldsALoadedAd() {
        RuntimeEnvironment.getApplication();
        // The recorded events are static and shared across tests, so they are cleared before
        // counting.
        MobclickAgent.events.clear();
        TJManager.reportIsHasAdEvent("pos-1");
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "71");
        params.put("placementId", "pos-2");
        AdRequest request = new AdRequest(params);
        // Only pos-2 gets a request that reaches onAdReady, so pos-1 is reported with no loaded
        // ad.
        request.onAdReady(new NativeAdImpl(RuntimeEnvironment.getApplication(), request));
        TJManager.reportIsHasAdEvent("pos-2");

        assertEquals(2, MobclickAgent.events.size());
        // The first event's id must equal the hidden string for key 91.
        assertEquals(HiddenStrings.forKey(91), MobclickAgent.events.get(0).id);
        // the has-ad flag's key collides with a common param's placeholder key, which the plug-in sets after it
        assertEquals("pos-2", MobclickAgent.events.get(1).params.get(HiddenStrings.forKey(123)));
        assertEquals(true, AdManager.hasAd("pos-2"));
        assertEquals(false, AdManager.hasAd("pos-1"));
    }

    @Test
    public void projectIdIsEmptyWhenTheManifestHasNone() {
        RuntimeEnvironment.getApplication();
        assertEquals("", AppInfoUtil.get_prjid());
    }
}
