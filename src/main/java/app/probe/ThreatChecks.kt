/*
 * Runs a set of device-integrity checks that each return a Boolean, and most record their outcome
 * through ThreatLog. The hook-class, root, hooking and modified-system checks each hand detection
 * to a helper and log one of two decoded messages, chosen by the result. The device-admin and app
 * checks read system state through a Context and log only when they find a match. isDebuggable
 * forwards to DebugProbe and logs nothing.
 */
package app.probe

import android.app.admin.DevicePolicyManager
import android.content.Context
import app.crypto.StringDecoder3
import app.crypto.StringDecryptor
import java.io.IOException

object ThreatChecks {
    @JvmStatic
    fun checkHookClasses(): Boolean {
        val status = ClassProbe.probe.hasHookClass()
        ThreatLog.logThreat(
            if (status) StringDecoder3.decode(byteArrayOf(), 144) else StringDecoder3.decode(byteArrayOf(), 21)
        )
        return status
    }

    @JvmStatic
    @Throws(IOException::class, CommandRunner.CommandException::class)
    fun checkRootAccess(): Boolean {
        val rooted = FileProbe.detect()
        ThreatLog.logThreat(
            if (rooted) StringDecoder3.decode(byteArrayOf(), 180) else StringDecoder3.decode(byteArrayOf(), 88)
        )
        return rooted
    }

    @JvmStatic
    fun hasSuspiciousDeviceAdmin(context: Context): Boolean {
        val dpm = context.getSystemService(StringDecryptor.decode(byteArrayOf(), 63)) as? DevicePolicyManager
        // A failed cast, no admins, or an empty list (turned into null by ifEmpty) all end in
        // false. Because forEach is inline, the return inside it exits the function at the first
        // matching package.
        dpm?.activeAdmins?.ifEmpty { null }?.forEach { admin ->
            val pkg = admin.packageName
            if (pkg.contains(StringDecoder3.decode(byteArrayOf(), 102))) {
                ThreatLog.logThreat(StringDecryptor.decode(byteArrayOf(), 199))
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun checkHooking(): Boolean {
        val hooked = HookProbe.probe.hasHook()
        ThreatLog.logThreat(
            if (hooked) StringDecryptor.decode(byteArrayOf(), 68) else StringDecoder3.decode(byteArrayOf(), 48)
        )
        return hooked
    }

    @JvmStatic
    fun hasSuspiciousApp(context: Context): Boolean {
        val launcher = SystemFacts.secureSetting(context, StringDecryptor.decode(byteArrayOf(), 144))
        // The second setting is read only when the first one matches. takeIf gives null unless one
        // of three substrings is present, so a null or non-matching value returns false.
        if (launcher == StringDecoder3.decode(byteArrayOf(), 81)) {
            SystemFacts.secureSetting(context, StringDecryptor.decode(byteArrayOf(), 36))?.takeIf {
                it.contains(StringDecoder3.decode(byteArrayOf(), 164)) ||
                        it.contains(StringDecoder3.decode(byteArrayOf(), 195)) ||
                        it.contains(StringDecryptor.decode(byteArrayOf(), 119))
            }?.let {
                ThreatLog.logThreat(StringDecryptor.decode(byteArrayOf(), 224))
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun checkModifiedSystem(): Boolean {
        val modified = SystemFacts.isTestKeysBuild()
        ThreatLog.logThreat(
            if (modified) StringDecryptor.decode(byteArrayOf(), 149) else StringDecoder3.decode(byteArrayOf(), 149)
        )
        return modified
    }

    @JvmStatic
    fun isDebuggable(context: Context): Boolean {
        return DebugProbe.isDebuggable(context)
    }
}
