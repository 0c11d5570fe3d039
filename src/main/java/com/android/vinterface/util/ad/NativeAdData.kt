/*
 * Wraps a NativeAdImpl built from the supplied context and the ADParams of the given ADParam, and
 * forwards nearly every accessor to it. Setters fill in the ad's content (feed object, icon,
 * images, texts, render type, video view) and getters read it back. The video event methods relay
 * to whatever listener the wrapped object holds at the moment of the call. The two register
 * methods adapt caller-supplied three-argument functions into the wrapped object's registrar
 * callbacks.
 */
package com.android.vinterface.util.ad

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.nativead.NativeAdHolder
import app.ads.nativead.NativeAdImpl
import app.core.crypto.text.codec.StringDecoder
import app.crypto.StringDecryptor

public class NativeAdData(public val context: Context, private val adParam: ADParam) {

    /**
     * AdParam and ADParam both return the same constructor argument under two names.
     */
    public val AdParam: ADParam
        get() = adParam
    public val ADParam: ADParam
        get() = adParam
    /**
     * A val assigned only in the init block below, so every method works on the same wrapped
     * instance.
     */
    private val nativeAdData: NativeAdImpl

    fun setData(obj: Any) {
        nativeAdData.setFeedAd(obj)
    }

    public fun getData(): Any {
        return nativeAdData.getFeedAd()
    }

    public fun setIconBitmapUrl(url: String) {
        nativeAdData.setIconUrl(url)
    }

    public fun getIconUrl(): String {
        return nativeAdData.getIconUrl()
    }

    public fun setAdLogo(bitmap: Bitmap) {
        nativeAdData.setAdLogo(bitmap)
    }

    /**
     * Returns the wrapped object's getImage result, not an image taken from imageList.
     */
    public fun getBigBitmap(): Bitmap {
        return nativeAdData.getImage()
    }

    public fun setImageList(imageList: List<String>) {
        nativeAdData.setImageUrls(imageList)
    }

    public fun setButtonText(text: String) {
        nativeAdData.setCtaText(text)
    }

    /**
     * Forwards to setTitle.
     */
    public fun setTittle(tittle: String) {
        nativeAdData.setTitle(tittle)
    }

    public fun setDesc(desc: String) {
        nativeAdData.setDescription(desc)
    }

    public fun getDesc(): String {
        return nativeAdData.getDescription()
    }

    public fun setRenderType(type: String) {
        nativeAdData.setRenderType(type)
    }

    public fun setMediaView(mediaView: View) {
        nativeAdData.setVideoView(mediaView)
    }

    public fun getMediaView(): View? {
        return nativeAdData.getMediaView()
    }

    public fun getMediaListener(): NativeAdHolder.VideoAdListener? {
        return nativeAdData.getListener()
    }

    public fun getNativeADData(): NativeAdImpl {
        return nativeAdData
    }

    public val imageList: List<String>
        get() = nativeAdData.getImageList()

    /**
     * Each video method looks up the listener again on every call, so a listener set later is
     * used, and the call does nothing while it is null.
     */
    public fun onVideoAdStartPlay() {
        getMediaListener()?.onVideoAdStartPlay()
    }

    public fun onVideoAdContinuePlay() {
        getMediaListener()?.onVideoAdContinuePlay()
    }

    public fun onVideoAdPaused() {
        getMediaListener()?.onVideoAdPaused()
    }

    public fun onVideoAdComplete() {
        getMediaListener()?.onVideoAdComplete()
    }

    public fun onVideoError(code: Int, msg: String) {
        getMediaListener()?.onVideoError(code, msg)
    }

    public fun onVideoLoad() {
        getMediaListener()?.onVideoLoad()
    }

    public companion object {
        @JvmStatic
        public val Ad_Render_Type_SignleImg: String? = StringDecoder.decode(byteArrayOf(), 160)
        @JvmStatic
        public val Ad_Render_Type_Model: String? = StringDecryptor.decode(byteArrayOf(), 72)
    }

    init {
        // Only the ADParams of adParam are handed on; the rest of the ADParam stays with this
        // class.
        nativeAdData = NativeAdImpl(context, this.adParam.ADParams)
    }

    public fun setRegisterListener(registrar: Function3<ViewGroup, List<View>, FrameLayout.LayoutParams, Unit>) {
        // The group, view list and layout params are passed to the caller's function unchanged.
        nativeAdData.setViewRegistrar { group, list, params ->
            registrar.invoke(group, list, params)
        }
    }

    public fun setRegisterViewListener(registrar: Function3<View, List<View>, FrameLayout.LayoutParams, Unit>) {
        // The SDK hands over a wrapper; the callback receives the wrapped view.
        nativeAdData.setNativeRegistrar { holder, list, params ->
            val view = holder.getView()
            // The view list and params still pass through as received; only the first argument
            // differs.
            registrar.invoke(view, list, params)
        }
    }
}
