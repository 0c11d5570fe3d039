/*
 * Supplies safe-area insets by reflectively calling no-argument static methods on a class loaded
 * through the context's class loader, with names taken from StringDecoder.instance and
 * StringDecryptor.decryptString. isSupported delegates to isCutoutSupported, which returns one
 * such method's Boolean result. getResourceInsets works in three steps: it loads the class, reads
 * a Boolean switch, then reads an IntArray whose second element becomes the inset. Any failure
 * before the array read yields a zero offset. Every Rect comes from the inherited
 * buildRotatedRect, which places the offset on the side that matches the display rotation.
 */
package app.safearea

import android.content.Context
import android.graphics.Rect
import app.common.util.text.codec.StringDecoder
import app.crypto.StringDecryptor
import java.lang.reflect.InvocationTargetException

class ReflectiveCutoutProvider: ScreenInsetsProvider() {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun isCutoutSupported(context: Context): Boolean {
        // 反射加载系统类
        val build: Class<*>
        try {
            build = context
                .classLoader
                .loadClass(StringDecoder.instance(byteArrayOf(),100))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return false
        }

        val methodName: String = StringDecryptor.decryptString(byteArrayOf(),249)

        // 反射调用该类的无参静态方法，返回其布尔结果
        try {
            val buildMethod = build.getMethod(methodName)
            // invoke gets the Class object as its receiver, which is ignored for a static method.
            // IllegalAccessException and InvocationTargetException are not caught here and
            // propagate, as @Throws declares, and the NullPointerException for a null result also
            // escapes.
            val result = buildMethod.invoke(build)
                ?: throw NullPointerException(StringDecryptor.decryptString(byteArrayOf(),71))

            // A non-Boolean result throws ClassCastException, which propagates to the caller.
            return result as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        // Reached only when one of the two caught exceptions interrupts the lookup or call.
        return false
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun isSupported(context: Context): Boolean {
        return isCutoutSupported(context)
    }

    override fun getResourceInsets(context: Context): Rect {
        // 反射加载系统类，失败时偏移为 0
        val build: Class<*>

        // Unlike isCutoutSupported, the catch-all Exception branch here means no loading failure
        // escapes; each one returns a Rect with zero offset.
        try {
            build = context
                .classLoader
                .loadClass(StringDecoder.instance(byteArrayOf(),52))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return super.buildRotatedRect(context, 0)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return super.buildRotatedRect(context, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            return super.buildRotatedRect(context, 0)
        }

        val methodName: String = StringDecoder.instance(byteArrayOf(),219)

        // 反射调用无参静态方法，获取布尔开关
        val supported: Boolean
        // The switch is read before the array, so a failure here returns early without calling the
        // array method; the NullPointerException for a null result is caught by the Exception
        // branch.
        try {
            val buildMethod = build.getMethod(methodName)
            val switchValue = buildMethod.invoke(build)
                ?: throw NullPointerException(StringDecryptor.decryptString(byteArrayOf(),29))

            supported = switchValue as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return super.buildRotatedRect(context, 0)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return super.buildRotatedRect(context, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            return super.buildRotatedRect(context, 0)
        }

        // 反射调用无参静态方法获取 int 数组，开关为真时取第二个元素作为偏移
        var safeInset = 0
        // Errors in this block are swallowed and safeInset stays 0, so an array shorter than two
        // elements or a non-IntArray result still yields a zero-offset Rect.
        try {
            when (val result = build.getMethod(StringDecoder.instance(byteArrayOf(),15))
                .invoke(build)
            ) {
                null -> throw NullPointerException(StringDecryptor.decryptString(byteArrayOf(),8))
                else -> {
                    val insets = result as IntArray
                    // Example: switch true with array [0, 96] gives safeInset 96, while switch
                    // false keeps 0 even though the array was read.
                    if (supported) {
                        safeInset = insets[1].toString().toInt()
                    }
                }
            }

        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // For example, an offset of 96 at ROTATION_0 becomes Rect(0, 96, 0, 0).
        return super.buildRotatedRect(context, safeInset)
    }
}
