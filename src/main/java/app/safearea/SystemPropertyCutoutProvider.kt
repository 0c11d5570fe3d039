/*
 * Supplies insets for a display cutout. Support depends on one system property, read through
 * reflection, matching a fixed value. The inset size comes from a dimension resource looked up by
 * name.
 */
package app.safearea

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.strings.StringDecoder
import app.crypto.StringDecryptor

class SystemPropertyCutoutProvider :ScreenInsetsProvider() {
    override fun isSupported(context: Context): Boolean {
        return getSystemProperty(
            StringDecryptor.decode(byteArrayOf(), 238),
            StringDecoder.decode(byteArrayOf(), 133)
        ) == StringDecoder.decode(byteArrayOf(), 144)
    }

    override fun getResourceInsets(context: Context): Rect {
        val resources = context.getResources()
        val id =
            resources.getIdentifier(
                StringDecoder.decode(byteArrayOf(), 162),
                StringDecoder.decode(byteArrayOf(), 173),
                StringDecoder.decode(byteArrayOf(), 215)
            )
        // getIdentifier returns 0 when no such resource exists, so the inset stays 0 and the
        // resource is never read.
        val safeInset = if (id > 0) {
            resources.getDimensionPixelSize(id)
        } else {
            0
        }
        // A zero inset, whether the resource is missing or sized 0, falls back to the parent's
        // insets; any other size goes to buildRotatedRect with the context.
        return if (safeInset == 0) {
            super.getResourceInsets(context)
        } else {
            buildRotatedRect(context, safeInset)
        }
    }

    // Reads a system property through reflection; any failure yields the default value.
    @SuppressLint("PrivateApi")
    fun getSystemProperty(
        key: String,
        defaultValue: String
    ): String {
        try {
            val aClass = Class.forName(this.propertiesClassName)
            val method =
                aClass.getMethod(StringDecoder.decode(byteArrayOf(), 114), String::class.java, String::class.java)
            // A null return is turned into a thrown exception, which the catch below takes, so
            // callers get the default instead of null.
            return method.invoke(aClass, key, defaultValue) as String?
                ?: throw NullPointerException(StringDecryptor.decode(byteArrayOf(), 166))
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (ignore: Throwable) {
        }
        return defaultValue
    }

    /**
     * Set when the instance is built, so it is ready before any call to getSystemProperty.
     */
    @JvmField
    val propertiesClassName: String = StringDecryptor.decode(byteArrayOf(), 191)
}
