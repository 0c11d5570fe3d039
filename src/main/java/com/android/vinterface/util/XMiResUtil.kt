/*
 * Exposes, as static calls from Java, the resource ids and attribute values used by a
 * download-button view and an ad template. Each method returns TemplateConfig's value unchanged at
 * call time, so nothing is cached here and results always follow whatever TemplateConfig currently
 * holds.
 */
package com.android.vinterface.util

import ads.template.TemplateConfig
import kotlin.jvm.JvmStatic

object XMiResUtil {

    @JvmStatic
    fun getDownloadBtnView_txtColor(): Int {
        return TemplateConfig.getTxtColorIndex()
    }

    @JvmStatic
    fun getDownloadBtnView_changeProgress(): Int {
        return TemplateConfig.getChangeProgressIndex()
    }

    @JvmStatic
    fun getDownloadBtnView(): IntArray {
        return TemplateConfig.getAttrs()
    }

    @JvmStatic
    fun getDownloadBtnView_changeTxtColor(): Int {
        return TemplateConfig.getChangeTxtColorIndex()
    }

    @JvmStatic
    fun getDownloadBtnView_closeDrawable(): Int {
        return TemplateConfig.getCloseDrawableIndex()
    }

    @JvmStatic
    fun getDownloadBtnView_closeSize(): Int {
        return TemplateConfig.getCloseSizeIndex()
    }

    @JvmStatic
    fun getDownloadBtnView_defaultBgDrawable(): Int {
        return TemplateConfig.getDefaultBgDrawableIndex()
    }

    @JvmStatic
    fun getDownloadBtnView_downloadTxtColor(): Int {
        return TemplateConfig.getDownloadTxtColorIndex()
    }

    @JvmStatic
    fun getDownloadBtnView_progressBarDrawable(): Int {
        return TemplateConfig.getProgressBarDrawableIndex()
    }

    @JvmStatic
    fun getMiAdLog(): Int {
        return TemplateConfig.getAdLogoResId()
    }

    @JvmStatic
    fun getMiTemplateMsg(): Int {
        return TemplateConfig.getTemplateLayoutId()
    }

    @JvmStatic
    fun getTemplateContainer(): Int {
        return TemplateConfig.getTemplateContainerId()
    }

}
