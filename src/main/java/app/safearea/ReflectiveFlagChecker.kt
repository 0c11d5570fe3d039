/*
 * Decides support by reflectively calling a static method that takes one int on a class found with
 * Class.forName, treating its Boolean result as whether that flag is set. isSupported checks two
 * flag values, combines the results and ignores the context.
 */
package app.safearea

import android.annotation.SuppressLint
import android.content.Context
import app.common.util.text.codec.StringDecoder
import app.crypto.StringDecryptor
import java.lang.reflect.InvocationTargetException

/**
 * 通过反射调用系统类的静态方法，检查标志位 32 或 8 中任一是否返回 true
 */
class ReflectiveFlagChecker: ScreenInsetsProvider() {
    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasFlag(flag: Int): Boolean {
        val build: Class<*>

        // 反射加载系统类
        try {
            build = Class.forName(StringDecryptor.decryptString(byteArrayOf(),161))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return false
        }
        val methodName: String = StringDecryptor.decryptString(byteArrayOf(),81)

        // 反射调用该类的静态方法检测标志位
        try {
            // getMethod selects the overload whose single parameter is primitive int; invoke boxes
            // the Kotlin Int and unboxes it for the call.
            val method = build.getMethod(methodName, Integer.TYPE)
            // A null result throws NullPointerException, and IllegalAccessException,
            // InvocationTargetException and ClassCastException all propagate uncaught.
            val result = method.invoke(build, flag)
                ?: throw NullPointerException(StringDecoder.instance(byteArrayOf(),51))

            return result as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return false
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override  fun isSupported(context: Context): Boolean {
        // or is the non-short-circuit Boolean infix, so both reflective calls always run; for
        // example, false for 32 and true for 8 gives true.
        return hasFlag(32) or hasFlag(8)
    }
}
