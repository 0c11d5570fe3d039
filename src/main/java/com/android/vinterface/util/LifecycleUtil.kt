package com.android.vinterface.util

import android.content.Context
import app.hook.lifecycle.SdkManager as AppContext

object LifecycleUtil {

    @JvmStatic
    val context: Context
        get() = AppContext.getInstance().getContext()
}
