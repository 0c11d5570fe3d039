/*
 * Reads the SdkManager context on every access instead of caching it.
 */
package com.android.vinterface.util

import android.content.Context
import app.hook.lifecycle.SdkManager

object LifecycleUtil {

    @JvmStatic
    val context: Context
        get() = SdkManager.getInstance().getContext()
}
