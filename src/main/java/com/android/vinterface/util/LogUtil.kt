/*
 * Forwards tagged debug, info and error messages to Logger2.
 */
package com.android.vinterface.util

import app.util.Logger2

object LogUtil {
    @JvmStatic
    fun d(str: String, message: String) {
        Logger2.debug("$str", message)
    }

    @JvmStatic
    fun e(str: String, message: String) {
        Logger2.error("$str", message)
    }

    @JvmStatic
    fun i(str: String, message: String) {
        Logger2.info("$str", message)
    }

    /**
     * Overload of e that hands the exception to Logger2 along with the message.
     */
    @JvmStatic
    fun e(str: String, message: String, exception: Exception) {
        Logger2.error("$str", message, exception)
    }
}
