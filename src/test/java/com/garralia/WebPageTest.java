/*
 * Opens the in-app web page through PageNavigator from a started GameActivity and builds the
 * WebViewActivity from the intent that was fired. The first test covers loading, the error layout,
 * reload, file chooser results, links handed to another activity and the close button. The second
 * covers blocked mixed content and a download prompt that comes back after a back-key dismissal.
 * The third covers a reward from the JS bridge that returns as the activity result. The WebView's
 * client, chrome client and listeners come from the Robolectric shadow and are called directly, so
 * no page is actually fetched.
 */
package com.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jh.htsc.mi.R;
import com.sqotkk.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.nav.PageNavigator;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * A fully set-up game activity serves as the starter, so the intents it fires can be read back
     * from its shadow.
     */
    private final Activity starter = Robolectric.buildActivity(GameActivity.class).setup().get();

    @Test
    public void openPageLoadsTheUrlShowsTheErrorPageReloadsAndPicksAFile() {
        String url = "http://localhost:8080/news.html";
        PageNavigator.obtain().openPage(starter, url, null);
        // The main looper is idled so that any start posted by openPage has run before the intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(starter).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(com.webview.shell.WebViewActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.gq);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the page must respond by showing its error
        // layout.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
        // Reload hides the error layout again and loads the same URL a second time.
        page.reloadButton.performClick();
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // A one-slot array holds the chooser result, because the anonymous callback can only
        // capture an effectively final variable.
        Uri[][] picked = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        Uri photo = Uri.parse("content://photos/1");
        // Sending RESULT_OK with a data URI back to the page must hand that URI to the pending
        // file callback as its only element.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked[0][0]);

        // Returning true means the WebView does not load the link itself; the page instead starts
        // an activity whose data is that URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://localhost/other"));
        assertEquals(Uri.parse("https://localhost/other"), shadowOf(page).getNextStartedActivity().getData());
        page.findViewById(R.id.ve3).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePageBlocksPlainHttpContentAndAsksAgainForADownloadAfterTheBackKey() {
        PageNavigator.obtain().openPage(starter, "https://localhost/news.html", null);
        shadowOf(Looper.getMainLooper()).idle();
        WebViewActivity page = Robolectric.buildActivity(com.webview.shell.WebViewActivity.class,
                shadowOf(starter).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.gq);
        // MIXED_CONTENT_NEVER_ALLOW makes the WebView refuse http resources inside an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        DownloadListener downloads = shadowOf(web).getDownloadListener();
        downloads.onDownloadStart("https://localhost/game.apk", "", "", "application/octet-stream", 10);
        Dialog first = ShadowDialog.getLatestDialog();
        // After back closes the first prompt, a second download of the same file must open a new
        // prompt and show it.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart("https://localhost/game.apk", "", "", "application/octet-stream", 10);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
    }

    @Test
    public void theBridgesRewardReachesTheStarter() {
        // The page opened this way is started for a result, so the starter can receive what the
        // page returns.
        PageNavigator.obtain().startPageActivity(starter, "Rewards", "1", "2");
        ShadowActivity.IntentForResult started = shadowOf(starter).getNextStartedActivityForResult();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
        WebView web = page.findViewById(R.id.gq);
        // The bridge object is fetched under the hidden name it was registered with.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("hidden249");
        bridge.giveReward("100 coins");
        // giveReward finishes with result code 2 and puts the reward text into the result intent's
        // extra.
        assertEquals(2, shadowOf(page).getResultCode());
        assertEquals("100 coins", shadowOf(page).getResultIntent().getStringExtra("hidden130"));
    }
}
