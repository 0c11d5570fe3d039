package app.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import ads.base.core.AdRequest;

/** The data of one native ad as the ad views read it: the holder's texts and image, plus its source, logo and creative. */
public class NativeAdImpl extends NativeAdHolder {
    public String source;
    public Bitmap logo;
    public List<String> imageList;
    public String imageUrl;
    public View mediaView;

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

    public List<String> getImageList() {
        return imageList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void destroy() {
        release();
    }
}
