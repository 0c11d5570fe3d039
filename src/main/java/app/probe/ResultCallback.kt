package app.probe

import app.crypto.StringDecryptor
import app.util.LogUtils

object ResultCallback {
    @JvmStatic
    fun logThreat(msg: String) {
        LogUtils.log(StringDecryptor.decode(byteArrayOf(), 159), msg)
    }
}
