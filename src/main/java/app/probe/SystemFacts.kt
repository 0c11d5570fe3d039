package app.probe

import android.content.Context
import android.os.Build
import android.provider.Settings

/** System facts the threat checks read: a secure setting by name, and whether the system is a test-keys build. */
object SystemFacts {
    @JvmStatic
    fun secureSetting(context: Context, name: String): String? {
        return Settings.Secure.getString(context.contentResolver, name)
    }

    @JvmStatic
    fun isTestKeysBuild(): Boolean {
        return Build.TAGS?.contains("test-keys") == true
    }
}
