/*
 * Builds a banner ad view: it inflates one of two layouts picked by the request's layout type,
 * fills in the ad's title, body and action texts, then fills an aspect-ratio container with media.
 * The media is a bitmap, a media view or an image loaded from a URL, layered under a drawable
 * overlay and a footer logo row. initViews must run before the media setters and bindImage,
 * because only it assigns adContainer, footerLayout, closeButton and contentView. bindImage shows
 * the close button, at once or after the request's timeout, and starts a looping pulse.
 * cachedBitmap is shared by the image setter, the URL load callback and destroy, which recycles
 * it.
 */
package ad.banner.overlay;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ratiolayout.AspectRatioLayout;
import com.jh.htsc.mi.R;

import ad.core.internal.text.codec.StringCipher;
import ad.core.internal.text.codec.StringCodec;
import app.image.cache.ImageCache;
import app.util.LogUtils;
import ads.base.core.AdConfig;
import app.ads.nativead.NativeAdContainer;
import app.ads.nativead.NativeAdHolder;
import app.ads.nativead.NativeAdImpl;
import ad.media.image.BaseAdView;

public class BannerAdView extends BaseAdView
{
    /**
     * Holds an RGB_565 mutable copy of the shown bitmap; destroy recycles whichever copy was
     * stored last.
     */
    public Bitmap cachedBitmap;
    public TextView headlineText;
    public TextView actionText;
    public TextView titleText;
    public ImageView closeButton;
    public View contentView;
    public AspectRatioLayout adContainer;
    public LinearLayout footerLayout;
    public int layoutId;
    /**
     * Layout type taken from the request, forced to 16 when the type is unknown; formatLabel reads
     * it.
     */
    public int adType;

    public BannerAdView(@NonNull Context context, @NonNull NativeAdImpl request) {
        super(context, request);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.psa);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The copy, not the caller's bitmap, is kept and passed to populateMedia, so destroy
        // recycles only a bitmap this class created.
        Bitmap copiedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        cachedBitmap = copiedBitmap;
        populateMedia(adContainer, copiedBitmap);
        adContainer.addView(imageView, params);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adContainer.addView(footerLayout, logoParams);
        setGGLogo(footerLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams defaultParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        defaultParams.gravity = Gravity.CENTER;
        adContainer.setRatio(1.6f);
        LogUtils.logInfo(StringCipher.decryptString(new byte[]{}, 177), StringCodec.instance(new byte[]{}, 201) + 1.6f);

        populateMedia(adContainer, adData.getImage());
        // A ConstraintLayout is added without params, so it keeps its own layout params; any other
        // view is stretched to fill and centred.
        if (mediaView instanceof ConstraintLayout) {
            adContainer.addView(mediaView);
        } else {
            adContainer.addView(mediaView, defaultParams);
        }
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adContainer.addView(footerLayout, logoParams);
        setGGLogo(footerLayout);
    }

    /**
     * For layout type 16 only, a label of exactly four characters gets a separator string inserted
     * after its second character, so "ABCD" becomes "AB", the separator, then "CD". Null, empty or
     * other-length text and type 17 pass through unchanged.
     */
    public final String formatLabel(String text) {
        if (!TextUtils.isEmpty(text) && text.length() == 4 && adType == 16) {
            text = text.substring(0, 2) + StringCodec.instance(new byte[]{}, 224) + text.substring(2);
        }
        return text;
    }

    /**
     * Three outcomes: a given bitmap is shown at once; otherwise a URL starts an async load into a
     * placeholder image; with neither, the container only gets a background colour.
     */
    public final void populateMedia(AspectRatioLayout container, Bitmap mediaBitmap) {
        if (mediaBitmap != null) {
            container.addView(createImageView(getContext(), mediaBitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The FIT_XY overlay is added after the image so it draws over the whole media area.
            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(R.drawable.vl5);
            container.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView mediaImage = createImageView(getContext(), null);
                container.addView(mediaImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(R.drawable.vl5);
                container.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageCache.ImageListener() {
                    @Override
                    public void onFailure(String key, String text) {
                        // If the request field is null when the load finishes, the callback only
                        // logs and leaves the container as it is.
                        if (adRequest == null) {
                            LogUtils.logError(StringCodec.instance(new byte[]{}, 72), StringCodec.instance(new byte[]{}, 147));
                            return;
                        }
                        LogUtils.logInfo(StringCodec.instance(new byte[]{}, 161), StringCipher.decryptString(new byte[]{}, 83) + text);
                        container.setBackgroundColor(Color.parseColor(StringCodec.instance(new byte[]{}, 9)));
                    }

                    @Override
                    public void onSuccess(String key, Bitmap bitmap) {
                        if (adRequest == null) {
                            LogUtils.logError(StringCipher.decryptString(new byte[]{}, 22), StringCodec.instance(new byte[]{}, 56));
                            return;
                        }
                        // A null bitmap on success is treated like a failure and only sets a
                        // background colour.
                        if (bitmap == null) {
                            LogUtils.logInfo(StringCipher.decryptString(new byte[]{}, 73), StringCipher.decryptString(new byte[]{}, 65));
                            container.setBackgroundColor(Color.parseColor(StringCodec.instance(new byte[]{}, 228)));
                        } else {
                            LogUtils.logInfo(StringCodec.instance(new byte[]{}, 176), StringCodec.instance(new byte[]{}, 91));
                            // The view shows the loaded bitmap while a separate copy is retained
                            // for destroy to recycle.
                            cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                            mediaImage.setImageBitmap(bitmap);
                        }
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(StringCipher.decryptString(new byte[]{}, 97)));
            }
        }
        LogUtils.logInfo(StringCodec.instance(new byte[]{}, 152), StringCipher.decryptString(new byte[]{}, 63));
    }

    @Override
    public void initViews() {
        inflateLayout();
        NativeAdContainer binder = new NativeAdContainer(contentView);

        binder.setActionId(R.id.zbu);
        binder.setMediaViewId(R.id.ui2);
        binder.setFooterId(R.id.j3f);
        binder.setTitleId(R.id.title_text);
        binder.setSubtitleId(R.id.fmo);
        // The binder maps the layout's view ids to ad roles and becomes the base class's adView.
        adView = binder;

        closeButton = findViewById(R.id.p7n);
        footerLayout = new LinearLayout(getContext());
        titleText = findViewById(R.id.title_text);
        adContainer = findViewById(R.id.ui2);
        headlineText = findViewById(R.id.fmo);
        actionText = findViewById(R.id.zbu);

        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setId(R.id.j3f);

        // The content view, media container, body text and, when present, the title view are
        // collected in childViews.
        childViews.add(contentView);
        childViews.add(adContainer);
        childViews.add(actionText);

        String displayText;
        if (!TextUtils.isEmpty(adData.getTitle())) {
            displayText = adData.getTitle();
        } else {
            displayText = "";
        }
        // INVISIBLE rather than GONE keeps the headline's space, so the layout does not shift when
        // the ad has no title.
        if (!TextUtils.isEmpty(displayText)) {
            headlineText.setText(displayText);
        } else {
            headlineText.setVisibility(View.INVISIBLE);
        }

        String body = adData.getBody();
        // The body, or a default label when it is empty, goes through formatLabel before display.
        String actionTextValue = TextUtils.isEmpty(body) ? formatLabel(StringCodec.instance(new byte[]{}, 106)) : formatLabel(body);
        actionText.setText(actionTextValue);

        // findViewById returns null when the inflated layout has no title_text view, so this block
        // is skipped for such layouts.
        if (titleText != null) {
            String title = TextUtils.isEmpty(adData.getActionText()) ? StringCodec.instance(new byte[]{}, 177) : adData.getActionText();
            titleText.setText(title);
            childViews.add(titleText);
        }

        setViewListener(actionText);
        // The close button stays hidden until bindImage decides when to show it.
        closeButton.setVisibility(INVISIBLE);
    }

    @Override
    public void bindImage(AdConfig stateData, String event) {
        super.bindImage(stateData, event);
        // A positive timeout delays showing the close button by that many milliseconds; zero or
        // negative shows it right away.
        int timeout = getTimeout(adRequest);
        if (timeout > 0) {
            // new Handler() binds to the calling thread's looper, so the delayed show runs on that
            // same thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(VISIBLE);
                }
            }, timeout);
        } else {
            closeButton.setVisibility(VISIBLE);
        }

        View buttonLayout = contentView.findViewById(R.id.btn_layout);
        AnimatorSet animatorSet = new AnimatorSet();

        // Both axes scale 1.0 to 0.8 and back, with infinite repeats, giving a steady pulse on the
        // button layout.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(buttonLayout, StringCodec.instance(new byte[]{}, 124), 1.0F, 0.8F, 1.0F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(buttonLayout, StringCodec.instance(new byte[]{}, 239), 1.0F, 0.8F, 1.0F);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // The set's 1000 ms duration is applied to both child animators, so one pulse cycle takes
        // one second.
        animatorSet.setDuration(1000L);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        // The running set is stored in the base class's fadeAnimator field.
        fadeAnimator = animatorSet;
        animatorSet.start();
    }

    @Override
    public String getAdTag() {
        return StringCipher.decryptString(new byte[]{}, 222);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public boolean isReady() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    private void setViewListener(TextView view) {
        // Setting even an empty click listener makes this view clickable.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty handler
            }
        });

        adData.setOptions(new NativeAdHolder.AdOptions() {
        });

        // Runs on each layout pass. If the x3k view is smaller than the content view in either
        // dimension, it is resized to the content size, which starts another pass. Once it covers
        // the content view, the listener removes itself. For example, content 1080x600 with target
        // 1080x400 resizes the target; the next pass finds 1080x600 and removes the listener.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View targetView = contentView.findViewById(R.id.x3k);
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                int containerWidth = contentView.getWidth();
                int containerHeight = contentView.getHeight();
                int targetWidth = targetView.getWidth();
                int targetHeight = targetView.getHeight();

                // Stretch the target view until it covers the whole content view
                if (targetWidth < containerWidth || targetHeight < containerHeight) {
                    params.width = containerWidth;
                    params.height = containerHeight;
                    targetView.setLayoutParams(params);
                } else {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Tapping the close button tears the ad down through this class's destroy.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                destroy();
            }
        });
    }

    /**
     * Stores both the layout type and the chosen layout id, then adds the inflated layout as a
     * child and finds the content root.
     */
    public final void inflateLayout() {
        int layoutType = adRequest.getLayoutType();
        adType = layoutType;
        // Type 16 and type 17 pick their own layouts; any other value reports an error on the
        // request and falls back to the type 16 layout.
        switch (layoutType) {
            case 16:
                layoutId = R.layout.y6p;
                break;
            case 17:
                layoutId = R.layout.hdq;
                break;
            default:
                // Unknown layout types fall back to type 16
                adType = 16;
                adRequest.setError(StringCipher.decryptString(new byte[]{}, 243), StringCodec.instance(new byte[]{}, 211));
                layoutId = R.layout.y6p;
                break;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Inflating with a null parent drops the layout root's XML layout params, so these
        // full-width, wrap-height, centred params apply.
        addView(LayoutInflater.from(getContext()).inflate(layoutId, null), params);
        setBackgroundColor(Color.parseColor(StringCodec.instance(new byte[]{}, 92)));
        // contentView can only be found after the inflated layout has been added to this view.
        contentView = findViewById(R.id.ydp);
    }
}
