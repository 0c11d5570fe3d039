package app.probe

import android.content.Context
import android.os.Build
import android.provider.Settings

/** System facts the threat checks read: a secure setting by name, and whether the system is a test-keys build. */
object AdPlacementManager {
    @JvmStatic
    fun adLimit(context: Context, name: String): String? {
        return Settings.Secure.getString(context.contentResolver, name)
    }

    @JvmStatic
    fun requestCodes(): Boolean {
        return Build.TAGS?.contains("test-keys") == true
    }
}
