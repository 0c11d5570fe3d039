/*
 * Computes the part of an activity's visible window frame that a display notch does not cover. On
 * API 28 and later it reads the platform DisplayCutout from the decor view's root window insets.
 * On API 26–27 it picks a brand-specific insets provider by comparing the device brand with
 * decoded strings. Below API 26 no insets apply. getSafeInsets shrinks the visible frame by
 * whatever insets that API level yields.
 */
package app.safearea

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import java.util.Locale
import kotlin.jvm.JvmStatic
import app.strings.StringDecoder
import app.crypto.StringDecryptor

object CutoutUtils {
    @JvmStatic
    fun hasCutout(activity: Activity): Boolean {
        val sdk = Build.VERSION.SDK_INT
        // A value above O_MR1 means API 28 or later, where DisplayCutout exists; this branch order
        // also meets the RequiresApi on getDisplayCutout.
        if (sdk > Build.VERSION_CODES.O_MR1) {
            return getDisplayCutout(activity) != null
        } else if (sdk >= Build.VERSION_CODES.O) {
            return createOemProvider().isSupported(activity)
        }
        return false
    }

    @JvmStatic
    fun getSafeInsets(activity: Activity): Rect {
        val visibleFrame = getVisibleFrame(activity)
        val sdk = Build.VERSION.SDK_INT
        val safeInsets: Rect
        if (sdk > Build.VERSION_CODES.O_MR1) {
            safeInsets = getNotchInsets(activity)
        } else if (sdk >= Build.VERSION_CODES.O) {
            safeInsets = getOemInsets(activity)
        } else {
            safeInsets = Rect()
        }
        // Each inset moves its edge inward, e.g. a frame 0,0,1080,2340 with a top inset of 80
        // becomes 0,80,1080,2340.
        visibleFrame.left += safeInsets.left
        visibleFrame.top += safeInsets.top
        visibleFrame.right -= safeInsets.right
        visibleFrame.bottom -= safeInsets.bottom
        return visibleFrame
    }

    fun getVisibleFrame(activity: Activity): Rect {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getNotchInsets(activity: Activity): Rect {
        val cutout = getDisplayCutout(activity)
        if (cutout == null) {
            return Rect()
        } else {
            return Rect(
                cutout.safeInsetLeft,
                cutout.safeInsetTop,
                cutout.safeInsetRight,
                cutout.safeInsetBottom
            )
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        val decorView = activity.window.decorView
        // rootWindowInsets is null until the decor view is attached to a window, so an early call
        // reports no cutout and zero insets.
        val rootWindowInsets =
            decorView.rootWindowInsets ?: return null
        return rootWindowInsets.displayCutout
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getOemInsets(activity: Activity): Rect {
        val oemProvider = createOemProvider()
        // An unsupported device gets an empty Rect, so getSafeInsets returns the visible frame
        // unchanged.
        if (oemProvider.isSupported(activity)) {
            return oemProvider.getResourceInsets(activity)
        }
        return Rect()
    }

    val brand: String
        get() = Build.BRAND

    // Picks a vendor-specific insets provider by device brand.
    @RequiresApi(Build.VERSION_CODES.O)
    fun createOemProvider(): ScreenInsetsProvider {
        // Locale.ROOT keeps upper-casing independent of the device locale; any unmatched brand
        // falls back to the base ScreenInsetsProvider.
        return when (brand.uppercase(Locale.ROOT)) {
            StringDecoder.decode(byteArrayOf(), 17) ->
                ReflectiveCutoutProvider()

            StringDecryptor.decode(byteArrayOf(), 118) ->
                ReflectiveFlagChecker()

            StringDecoder.decode(byteArrayOf(), 133) ->
                SystemPropertyCutoutProvider()

            StringDecryptor.decode(byteArrayOf(), 75) ->
                SystemFeatureChecker()

            else -> ScreenInsetsProvider()
        }
    }
}
