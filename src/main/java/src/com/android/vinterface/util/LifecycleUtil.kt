package com.android.vinterface.util

import android.content.Context
import app.core.app.base.lib.AppContext

object LifecycleUtil {

    @JvmStatic
    val context: Context
        get() = AppContext.getInstance().getContext()
}
