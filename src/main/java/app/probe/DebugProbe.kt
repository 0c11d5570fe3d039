/*
 * Decides whether the app counts as debuggable by running one shell command, then checking its
 * output and the manifest's debuggable flag.
 */
package app.probe

import android.content.Context
import android.content.pm.ApplicationInfo
import app.crypto.StringDecoder3
import app.crypto.StringDecryptor

object DebugProbe {
    fun isDebuggable(context: Context): Boolean = checkDebuggableFlag(context)
    fun runShellCommand(cmd: String): String? {
        return try {
            CommandRunner.execute(cmd)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    fun checkDebuggableFlag(context: Context): Boolean {
        val output = runShellCommand(StringDecryptor.decode(byteArrayOf(), 23))
        var dynamicDebuggable = false
        // Without command output the app is treated as not debuggable.
        if (output != null) {
            // An exact match with the trimmed output returns true at once, with no flag check and
            // no log.
            if (output == StringDecoder3.decode(byteArrayOf(-15), 192)) {
                return true
            }
            dynamicDebuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            ThreatLog.logThreat(StringDecryptor.decode(byteArrayOf(), 65) + dynamicDebuggable)
        }
        return dynamicDebuggable
    }
}
