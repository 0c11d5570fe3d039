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
        val i =
            resources.getIdentifier(
                StringDecoder.decode(byteArrayOf(), 162),
                StringDecoder.decode(byteArrayOf(), 173),
                StringDecoder.decode(byteArrayOf(), 215)
            )
        val resourceRefSplit = if (i > 0) {
            resources.getDimensionPixelSize(i)
        } else {
            0
        }
        return if (resourceRefSplit == 0) {
            super.getResourceInsets(context)
        } else {
            buildRotatedRect(context, resourceRefSplit)
        }
    }

    // Reads a system property through reflection; any failure yields the default value.
    @SuppressLint("PrivateApi")
    fun getSystemProperty(
        s: String,
        s2: String
    ): String {
        try {
            val aClass = Class.forName(this.propertiesClassName)
            val method =
                aClass.getMethod(StringDecoder.decode(byteArrayOf(), 114), String::class.java, String::class.java)
            return method.invoke(aClass, s, s2) as String?
                ?: throw NullPointerException(StringDecryptor.decode(byteArrayOf(), 166))
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (ignore: Throwable) {
        }
        return s2
    }

    @JvmField
    val propertiesClassName: String = StringDecryptor.decode(byteArrayOf(), 191)
}
