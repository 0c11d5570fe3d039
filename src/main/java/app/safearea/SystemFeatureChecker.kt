/*
 * Decides support with PackageManager.hasSystemFeature for a name from
 * StringDecryptor.decryptString, and keeps the inherited resource-based inset lookup unchanged.
 */
package app.safearea

import android.content.Context
import app.crypto.StringDecryptor

class SystemFeatureChecker: ScreenInsetsProvider() {
    override fun isSupported(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(StringDecryptor.decryptString(byteArrayOf(),157))
    }
}
