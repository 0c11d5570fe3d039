/*
 * Writes threat messages to the app log under one fixed tag.
 */
package app.probe

import app.crypto.StringDecryptor
import app.util.LogUtils

object ThreatLog {
    @JvmStatic
    fun logThreat(msg: String) {
        LogUtils.log(StringDecryptor.decode(byteArrayOf(), 159), msg)
    }
}
