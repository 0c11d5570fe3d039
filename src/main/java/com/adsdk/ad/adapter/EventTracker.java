/*
 * Adapts the BaseAdPlatform contract onto the AdLoader singleton by passing load, open, splash,
 * close and timeout calls through unchanged, so ad state lives in the loader rather than here. The
 * one piece of state kept is the static isAcBackOpen flag, refreshed from ConfigStore on each
 * source load. init and onPause run the base class first and then log. onDestroy shuts down the
 * loader for the AdManager's current activity before running the base teardown.
 */
package com.adsdk.ad.adapter;

import android.app.Activity;

import com.app.config.ConfigStore;

import app.ads.nativead.platform.BaseAdPlatform;
import ads.base.core.AdConfig;
import ads.base.core.AdManager;
import ads.base.core.AdRequest;
import app.ads.nativead.platform.AdSourceConfig;
import app.common.crypto.strings.decoder.StringDecoder3;
import app.ad.loader.AdLoader;
import app.crypto.StringDecryptor;
import app.util.LogUtils;

public class EventTracker extends BaseAdPlatform {
    /**
     * Shared by every instance because it is static; it stays false until the first loadAdSource
     * call and is then rewritten on each later one.
     */
    public static boolean isAcBackOpen = false;
    public final static String adapterName = StringDecoder3.decryptString(new byte[]{}, 97);
    public final static String TAG = StringDecoder3.decryptString(new byte[]{}, 102);

    @Override
    public String getName() {
        return StringDecoder3.decryptString(new byte[]{}, 15);
    }

    @Override
    public void checkAD(AdRequest adRequest) {

    }

    @Override
    public boolean init(Activity activity) {
        // The base result is ignored, so this override returns true whether or not the base setup
        // succeeded.
        super.init(activity);
        LogUtils.log(StringDecoder3.decryptString(new byte[]{}, 87), StringDecryptor.decryptString(new byte[]{}, 218));//初始化
        return true;
    }

    @Override
    public void loadAD(AdRequest adRequest) {
        AdLoader.getInstance().loadAd(adRequest);
    }

    @Override
    public void loadAdSource(AdSourceConfig adSourceConfig) {
        AdLoader.getInstance().loadSource(adSourceConfig.getSourceId());
        // This is evaluated after the loader has been asked for the source, and again on every
        // call, so the flag follows the stored value at the latest source load rather than at
        // init.
        isAcBackOpen = ConfigStore.loadValue(StringDecoder3.decryptString(new byte[]{}, 164)).equals(StringDecryptor.decryptString(new byte[]{}, 102));
    }

    @Override
    public void openAD(AdRequest adRequest, AdConfig adConfig) {
        AdLoader.getInstance().openAd(adRequest, adConfig);
    }

    @Override
    public void openSplash(String codeIdAndType, String splashStyle, String adConfigId, String source) {
        AdLoader.getInstance().openSplash(codeIdAndType, splashStyle, adConfigId, source);
    }

    /**
     * An extra overload for callers that already hold a built AdRequest.
     */
    public void openSplash(AdRequest adRequest, String source) {
        AdLoader.getInstance().openSplash(adRequest, source);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logEvent(StringDecryptor.decryptString(new byte[]{}, 110), StringDecryptor.decryptString(new byte[]{}, 197));
    }

    @Override
    public void clearTimeOutAd(AdRequest adRequest) {
        AdLoader.getInstance().clearTimeOut(adRequest);
    }

    @Override
    public void closeAD(AdRequest adRequest) {
        AdLoader.getInstance().closeAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // onDestroy takes no activity, so the one registered with AdManager is used. The loader is
        // destroyed before the base teardown runs.
        Activity activity = AdManager.getAdManager().getActivity();
        AdLoader.getInstance().destroy(activity);

        super.onDestroy();
    }

}
