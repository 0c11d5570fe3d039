/*
 * Holds one native ad's data on top of NativeAdHolder. Setters fill the fields, and the ad views
 * read them back through getters. Several getters and setters are aliases of one field. The title,
 * description, action text, listener and registrars are fields inherited from the holder.
 */
package app.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import ads.base.core.AdRequest;

/** The data of one native ad as the ad views read it: the holder's texts and image, plus its source, logo and creative. */
public class NativeAdImpl extends NativeAdHolder {
    /**
     * Filled by setBrandText and returned by getSource.
     */
    public String source;
    public Bitmap logo;
    public List<String> imageList;
    public String imageUrl;
    /**
     * One view serves both names: getMediaView and getVideoView return it, and setVideoView sets
     * it.
     */
    public View mediaView;
    public String iconUrl;
    public String renderType;
    /** The ad network's own ad object. */
    public Object feedAd;

    public NativeAdImpl(Context context, AdRequest request) {
        super(context, request);
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public Bitmap getLogo() {
        return logo;
    }

    /**
     * Returns the same list as getImageUrls. setImageUrls stores the caller's list reference, so
     * later changes to that list show here.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Writes the holder's actionText field; no getter for it is shown in this class.
     */
    public void setCtaText(String text) {
        actionText = text;
    }

    public void setBrandText(String text) {
        source = text;
    }

    public void setAdLogo(Bitmap logo) {
        this.logo = logo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String url) {
        iconUrl = url;
    }

    public List<String> getImageUrls() {
        return imageList;
    }

    public void setImageUrls(List<String> urls) {
        imageList = urls;
    }

    public View getVideoView() {
        return mediaView;
    }

    public void setVideoView(View view) {
        mediaView = view;
    }

    public Object getFeedAd() {
        return feedAd;
    }

    public void setFeedAd(Object ad) {
        feedAd = ad;
    }

    public void setRenderType(String type) {
        renderType = type;
    }

    /**
     * Returns the listener field inherited from NativeAdHolder.
     */
    public VideoAdListener getListener() {
        return listener;
    }

    public void setNativeRegistrar(NativeAdRegistrar registrar) {
        nativeRegistrar = registrar;
    }

    public void setViewRegistrar(ViewAdRegistrar registrar) {
        viewRegistrar = registrar;
    }

    /**
     * Hands on to the holder's release(). The fields declared in this class are not cleared.
     */
    public void destroy() {
        release();
    }
}
