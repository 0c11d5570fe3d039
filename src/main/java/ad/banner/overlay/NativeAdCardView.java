/*
 * Builds a framed ad card. initViews creates a container, a media holder and a logo row, gives
 * them ids and wraps the container in a NativeAdContainer that finds the media and logo slots by
 * those ids. isReady then lays the card out from four integer request parameters and sizes and
 * places the whole view. The setImageViewParams and setMediaViewParams methods put content into
 * the media holder, so they depend on initViews having created it. Tapping the close button calls
 * destroy.
 */
package ad.banner.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.jh.htsc.mi.R;
import com.ratiolayout.AspectRatioLayout;

import app.ads.nativead.NativeAdContainer;
import app.ads.nativead.NativeAdImpl;
import ad.media.image.BaseAdView;
import app.display.DensityUtil;
import app.common.crypto.string.decode.StringDecoder;
import app.crypto.StringDecryptor;

import pl.droidsonroids.gif.GifImageView;

public class NativeAdCardView extends BaseAdView {
    public FrameLayout container;
    public AspectRatioLayout mediaView;
    public LinearLayout logoContainer;

    public NativeAdCardView(@NonNull Context context, @NonNull NativeAdImpl nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER keeps the bitmap's aspect ratio inside the full-size media holder.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        mediaView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        this.mediaView.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initViews() {
        container = new FrameLayout(getContext());
        mediaView = new AspectRatioLayout(getContext());
        logoContainer = new LinearLayout(getContext());
        logoContainer.setOrientation(LinearLayout.HORIZONTAL);

        // These ids must match the ones handed to the binder below, or it cannot find the media
        // and logo slots.
        container.setId(R.id.ydp);
        mediaView.setId(R.id.ui2);
        logoContainer.setId(R.id.j3f);

        addView(container);
        childViews.add(container);
        NativeAdContainer binder = new NativeAdContainer(container);
        binder.setMediaViewId(R.id.ui2);
        binder.setLogoId(R.id.j3f);
        // The binder, not the bare container, becomes adView.
        adView = binder;
    }

    @Override
    public String getAdTag() {
        return StringDecoder.decryptString(new byte[]{}, 172);
    }

    @Override
    public boolean isReady() {
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric parameter
        // rather than returning false.
        int marginRight = Integer.parseInt(adRequest.getParam(StringDecryptor.decryptString(new byte[]{}, 194)));
        int marginTop = Integer.parseInt(adRequest.getParam(StringDecryptor.decryptString(new byte[]{}, 247)));
        int popupW = Integer.parseInt(adRequest.getParam(StringDecryptor.decryptString(new byte[]{}, 41)));
        int popupH = Integer.parseInt(adRequest.getParam(StringDecryptor.decryptString(new byte[]{}, 55)));

        int space = DensityUtil.dpToPx(getContext(), 2);
        int closeSize = DensityUtil.dpToPx(getContext(), 15);
        FrameLayout.LayoutParams layoutParams;
        // The media area is popupW wide and six fifths as tall, using integer division; for
        // example, popupW 300 gives a height of 360. It is centred with a 2dp margin on each side.
        layoutParams = new FrameLayout.LayoutParams(popupW, popupW * 6 / 5);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(space, space, space, space);
        // Children are added in drawing order: media, then the logo row at the bottom right, then
        // the border filling the container, then the close button on top of all of them.
        container.addView(mediaView, layoutParams);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        container.addView(logoContainer, params);
        setGGLogo(logoContainer);
        GifImageView borderImageView = new GifImageView(getContext());
        borderImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        borderImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
        container.addView(borderImageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.native_close);
        // The close button is a 15dp square in the top-right corner.
        layoutParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.setMargins(space, space, space, space);
        container.addView(closeView, layoutParams);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destroy();
            }
        });
        // The card is sized popupW by popupH. Its top margin comes from marginTop, and the value
        // held in marginRight becomes the left margin.
        layoutParams = new FrameLayout.LayoutParams(popupW, popupH);
        layoutParams.topMargin = marginTop;
        layoutParams.leftMargin = marginRight;
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);

        return true;
    }
}
