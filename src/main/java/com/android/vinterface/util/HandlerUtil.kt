/*
 * Holds one Handler from DelayedExecutor, fetched when the object first loads, and posts delayed
 * Runnables to it.
 */
package com.android.vinterface.util

import android.os.Handler
import app.util.DelayedExecutor

object HandlerUtil {

    private val handler: Handler = DelayedExecutor.getMainHandler()

    @JvmStatic
    fun getHandler(): Handler {
        return handler
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayTime: Long) {
        // Delay is in milliseconds.
        handler.postDelayed(runnable, delayTime)
    }
}
