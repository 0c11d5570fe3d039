/*
 * This is the base provider: isSupported answers false, and getResourceInsets reads a system
 * dimension resource looked up by name. Subclasses override either method to change how support or
 * the offset is determined. Every implementation ends in buildRotatedRect, which turns one offset
 * into a Rect with the offset on the edge given by the default display's rotation.
 */
package app.safearea

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.crypto.StringDecryptor
import java.lang.reflect.InvocationTargetException

/**
 * 屏幕边距提供者的基类，子类可覆盖检测与读取方式
 */
open class ScreenInsetsProvider {
    /**
     * @return 按当前旋转方向放在对应一边的偏移
     */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getResourceInsets(context: Context): Rect {

        // 按名称查找系统资源标识符
        val id: Int = context.resources.getIdentifier(
            StringDecryptor.decryptString(byteArrayOf(),115),
            StringDecryptor.decryptString(byteArrayOf(),57),
             StringDecryptor.decryptString(byteArrayOf(),228)
        )


        // 资源存在时读取其像素偏移，否则为 0
        val safeInset: Int = if (id > 0) {
            // getIdentifier returns 0 when nothing matches, so the id > 0 test keeps
            // getDimensionPixelOffset from receiving an invalid id.
            context.resources.getDimensionPixelOffset(id)
        } else {
            0
        }
        return buildRotatedRect(context, safeInset)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun isSupported(context: Context): Boolean {
        return false
    }

    fun buildRotatedRect(context: Context, safeOffset: Int): Rect {
        // A null service throws NullPointerException instead of returning a zero Rect, and the
        // later cast throws ClassCastException if the service is not a WindowManager.
        val windowService = context
            .getSystemService(StringDecryptor.decryptString(byteArrayOf(),223))
                ?: throw NullPointerException(StringDecryptor.decryptString(byteArrayOf(),100))



        // 根据默认显示屏的旋转方向决定偏移所在的边
        return when ((windowService as WindowManager).defaultDisplay.rotation) {
            // At most one field is nonzero; for example, safeOffset 80 gives top 80 at ROTATION_0,
            // left 80 at ROTATION_90 and right 80 at ROTATION_270.
            Surface.ROTATION_0 ->
                // 顶部偏移
                return Rect(0, safeOffset, 0, 0)
            Surface.ROTATION_90 ->
                // 左侧偏移
                return Rect(safeOffset, 0, 0, 0)
            Surface.ROTATION_270 ->
                // 右侧偏移
                return Rect(0, 0, safeOffset, 0)
            else -> {
                // 其他方向不偏移
                return Rect(0, 0, 0, 0)
            }
        }
    }
}
