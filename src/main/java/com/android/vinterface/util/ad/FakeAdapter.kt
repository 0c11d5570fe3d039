/*
 * Supplies no-op defaults for every callback BaseAdapter forwards, so a subclass overrides only
 * what it handles; vName is recomputed on each read.
 */
package com.android.vinterface.util.ad

import android.app.Activity
import app.crypto.StringDecryptor

open class FakeAdapter {
    open val vName: String
        get() = StringDecryptor.decryptString(byteArrayOf(), 235)

    open fun vInit(activity: Activity?): Boolean {
        // Defaults to true, so BaseAdapter.init reports success unless a subclass overrides this.
        return true
    }

    open fun checkVAD(adParam: ADParam) {

    }

    open fun clearTimeOutVAd(adParam: ADParam) {

    }

    open fun closeVAD(adParam: ADParam) {

    }

    open fun loadVAD(adParam: ADParam) {

    }

    open fun loadVAdSource(appId: String?) {

    }

    open fun onVDestroy() {

    }

    open fun onVPause() {

    }

    open fun openVAD(adParam: ADParam, container: ADContainer) {

    }

}
