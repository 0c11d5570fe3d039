/*
 * Shows an ad full screen by filling a bare FrameLayout with the ad view that NativeAdProxy
 * builds. The Activity serves as its own AdConfig, so the proxy gets this Activity as host and
 * adds its views through addView.
 */
package com.adscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import ads.base.core.AdConfig;
import ads.base.core.AdManager;
import ads.base.core.AdRequest;
import ads.base.core.NativeAdProxy;
import app.crypto.StringDecryptor;

/** The full-screen ad: a screen that embeds the ad whose request id it is given (under the key the caller uses). */
public class AdActivity extends Activity implements AdConfig {
    private FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new FrameLayout(this);
        setContentView(content);
        // The request id is read from the intent under a key from StringDecryptor, with -1 when
        // the extra is missing. An unknown id gives a null request and leaves the screen empty.
        AdRequest request = AdManager.getAdManager().getAdInfo(getIntent().getIntExtra(StringDecryptor.decryptString(new byte[]{}, 14), -1));
        if (request != null) {
            NativeAdProxy.getInstance().openEmbeddedAd(AdManager.getAdManager().getAdHolder(request), this);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void addView(View view, String host) {
        // host is ignored, and each view is stacked on the same frame.
        content.addView(view);
    }
}
