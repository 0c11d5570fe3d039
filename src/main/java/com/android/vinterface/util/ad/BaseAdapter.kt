/*
 * Adapts BaseAdPlatform's lifecycle and ad callbacks to a FakeAdapter. Each AdRequest is wrapped
 * in a new ADParam, each AdConfig in a new ADContainer, and the matching V-prefixed FakeAdapter
 * method is called. Only init and openAD log, and init returns vInit's result unchanged.
 */
package com.android.vinterface.util.ad

import app.ads.nativead.platform.BaseAdPlatform
import ads.base.core.AdConfig
import ads.base.core.AdRequest
import app.ads.nativead.platform.AdSourceConfig
import android.app.Activity
import ads.util.crypto.strings.impl.StringDecoder
import app.crypto.StringDecryptor
import com.android.vinterface.util.LogUtil

// Passes the ad adapter callbacks on to a FakeAdapter.
open class BaseAdapter(private val fakeAdapter: FakeAdapter) : BaseAdPlatform() {
    private val _TAG: String = StringDecryptor.decryptString(byteArrayOf(), 204)

    override fun checkAD(param: AdRequest) {

        // A new ADParam is built on every call, so separate callbacks for the same request hand
        // the FakeAdapter different wrapper objects.
        fakeAdapter.checkVAD(ADParam(param));

    }

    override fun clearTimeOutAd(adParam: AdRequest) {
        fakeAdapter.clearTimeOutVAd(ADParam(adParam));
    }

    override fun closeAD(adParam: AdRequest) {
        fakeAdapter.closeVAD(ADParam(adParam));
    }

    override fun getName(): String {
        return fakeAdapter.vName;
    }

    override fun init(activity: Activity?): Boolean {
        // The result is logged with the tag, then returned as is to the platform.
        val inited = fakeAdapter.vInit(activity)
        LogUtil.d(_TAG, StringDecryptor.decryptString(byteArrayOf(), 126) + inited);
        return inited;
    }

    override fun loadAD(adParam: AdRequest) {
        fakeAdapter.loadVAD(ADParam(adParam));
    }

    override fun loadAdSource(adSourceParam: AdSourceConfig?) {
        // A null source config passes null as the appId, so loadVAdSource must accept null.
        fakeAdapter.loadVAdSource(adSourceParam?.appId);
    }

    override fun onDestroy() {
        fakeAdapter.onVDestroy();
    }

    override fun onPause() {
        fakeAdapter.onVPause();
    }

    override fun openAD(adParam: AdRequest, container: AdConfig) {
        LogUtil.d(_TAG, StringDecoder.decryptString(byteArrayOf(), 24) + adParam);
        fakeAdapter.openVAD(ADParam(adParam), ADContainer(container));
    }

}
