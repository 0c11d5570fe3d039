/*
 * Builds a strip-shaped native ad view anchored to the bottom of its parent. initViews inflates
 * the layout, adds a logo container, registers view ids with a NativeAdContainer, and fills the
 * title, subtitle and action texts with fallbacks. setImageViewParams and setMediaViewParams take
 * a bitmap or a media view, and both first draw a background through fillMedia, which uses a
 * bitmap, loads the ad's image URL, or falls back to a plain color. bindImage starts an endless
 * shake on the title, and destroy recycles the kept bitmap copy.
 */
package app.ads.core.view.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.display.DensityUtil;
import app.image.cache.ImageCache;
import app.util.LogUtils;
import ads.base.core.AdConfig;
import app.ads.nativead.NativeAdContainer;
import app.ads.nativead.NativeAdHolder;
import app.ads.nativead.NativeAdImpl;
import ad.media.image.BaseAdView;
import app.common.text.codec.strings.StringDecoder;
import app.crypto.StringDecryptor;
import com.jh.htsc.mi.R;
import com.ratiolayout.AspectRatioLayout;

public class NativeStripAdView extends BaseAdView {

    /**
     * Size in dp. isReady uses it as the view height, and initViews scales it by 16/9 for the
     * media width.
     */
    public static int defaultWidth = 100;
    public ViewGroup inflatedView;
    public RelativeLayout rootLayout;
    public TextView titleView;
    public AspectRatioLayout mediaView;
    public LinearLayout logoContainer;
    /**
     * RGB_565 copy of the shown image, kept so that destroy can recycle it.
     */
    public Bitmap cachedBitmap;

    static {
        // The decrypted value is not used here
        StringDecryptor.decryptString(new byte[]{}, 57);
    }

    public NativeStripAdView(@NonNull Context context, NativeAdImpl adViewHost) {
        super(context,adViewHost);
    }

    /**
     * The text view argument is not used; the ad data gets a new AdOptions that overrides nothing.
     */
    @Override
    public void setDownloadListener(TextView mTvDownload) {
        adData.setOptions(new NativeAdHolder.AdOptions() {

        });
    }

    /**
     * fillMedia adds its background layers first, so the centered image view lands above them, and
     * the logo is added last.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.psa);
        int imageW = bitmap.getWidth();
        int imageH = bitmap.getHeight();
        FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageParam.gravity = Gravity.CENTER;
        // Only small squares keep their pixel size. For example, 100×100 shows at 100×100 px,
        // while 200×100 or 300×300 fill the container.
        if (imageW == imageH && (imageW < 150f || imageH < 150f)) {
            imageParam.width = imageW;
            imageParam.height = imageH;
        }
        // The mutable RGB_565 copy is both cached and passed on, so fillMedia takes its non-null
        // branch.
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillMedia(mediaView, cachedBitmap);
        mediaView.addView(imageView, imageParam);
        setGGLogo(logoContainer);
    }

    @Override
    public void setMediaViewParams(View mView) {
        FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // getImage may return null, which sends fillMedia to the URL or plain-color path.
        fillMedia(mediaView, adData.getImage());
        mediaView.addView(mView, (imageParam));
        setGGLogo(logoContainer);
    }

    public final void fillMedia(final FrameLayout container, Bitmap image) {
        if (image != null) {
            container.addView(createImageView(getContext(), image), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // A fixed drawable, stretched with FIT_XY, covers the image as an overlay.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.vl5);
            container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The image view starts empty and gets its bitmap only when the load succeeds,
                // under the same overlay.
                final ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView imageView1 = new ImageView(getContext());
                imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView1.setImageResource(R.drawable.vl5);
                container.addView(imageView1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageCache.ImageListener() {
                    @Override
                    public void onSuccess(String url, Bitmap image) {
                        // With no adRequest, the result is logged and dropped.
                        if (adRequest == null) {
                            LogUtils.logError(StringDecoder.decryptString(new byte[]{}, 240), StringDecoder.decryptString(new byte[]{}, 217));
                            return;
                        }
                        if (image == null) {
                            LogUtils.logDebug(StringDecryptor.decryptString(new byte[]{}, 118), StringDecoder.decryptString(new byte[]{}, 144));
                            // A load that returns no bitmap leaves the empty view over a plain
                            // color background.
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 150)));
                            return;
                        }
                        LogUtils.logDebug(StringDecryptor.decryptString(new byte[]{}, 35), StringDecryptor.decryptString(new byte[]{}, 249));
                        cachedBitmap = image.copy(Bitmap.Config.RGB_565, true);
                        imageView.setImageBitmap(cachedBitmap);
                    }

                    @Override
                    public void onFailure(String imageUri, String error) {
                        if (adRequest == null) {
                            LogUtils.logError(StringDecryptor.decryptString(new byte[]{}, 76), StringDecoder.decryptString(new byte[]{}, 85));
                            return;
                        }
                        LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 138), StringDecryptor.decryptString(new byte[]{}, 139) + error);
                        container.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 44)));
                    }
                });
            } else {
                // With neither a bitmap nor a URL, only a color is set, with no image or overlay
                // layers.
                container.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 29)));
            }
        }
        LogUtils.logDebug(StringDecryptor.decryptString(new byte[]{}, 140), StringDecoder.decryptString(new byte[]{}, 187));
    }

    @Override
    public void initViews() {
        // Inflated with no parent, so the layout params given to addView below decide its size and
        // bottom gravity.
        inflatedView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ptx, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        addView(inflatedView, params);
        rootLayout = findViewById(R.id.ydp);
        titleView = findViewById(R.id.zbu);
        TextView msgTv = findViewById(R.id.title_text);
        TextView subtitle = findViewById(R.id.fmo);
        mediaView = findViewById(R.id.ui2);
        ImageView close = findViewById(R.id.p7n);
        // The logo container is made in code and placed bottom-right in the root layout; its id
        // lets the binder below find it.
        logoContainer = new LinearLayout(getContext());
        logoContainer.setOrientation(LinearLayout.HORIZONTAL);
        logoContainer.setId(R.id.j3f);
        RelativeLayout.LayoutParams logoParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(logoContainer, logoParam);
        final NativeAdContainer viewBinder = new NativeAdContainer(inflatedView);
        viewBinder.setTitleId(R.id.zbu);
        viewBinder.setMediaViewId(R.id.ui2);
        viewBinder.setLogoId(R.id.j3f);
        // The action id points at the title_text view, and the title id points at titleView.
        viewBinder.setActionId(R.id.title_text);
        viewBinder.setSubtitleId(R.id.fmo);
        this.adView = viewBinder;

        ViewGroup.LayoutParams mParams = mediaView.getLayoutParams();
        // Multiplied before it is divided, so at density 3: 100 dp is 300 px, and 300 × 16 / 9 is
        // 533 px in integer math.
        mParams.width = DensityUtil.dpToPx(getContext(), defaultWidth) * 16 / 9;
        mediaView.setLayoutParams(mParams);
        childViews.add(rootLayout);
        childViews.add(mediaView);
        childViews.add(titleView);
        childViews.add(msgTv);
        String body = "";
        if (!TextUtils.isEmpty(adData.getBody())) {
            body = adData.getBody();
        }
        if (!TextUtils.isEmpty(body)) {
            subtitle.setText(body);
        } else {
            // INVISIBLE keeps the subtitle's space in the layout while hiding it.
            subtitle.setVisibility(INVISIBLE);
        }
        // The title comes from getSubtitle; an empty value shows fixed text.
        String title = adData.getSubtitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(StringDecryptor.decryptString(new byte[]{}, 144));
        }
        String actionStr = "";
        if (!TextUtils.isEmpty(adData.getActionText())) {
            actionStr = adData.getActionText();
        } else {
            actionStr = StringDecryptor.decryptString(new byte[]{}, 109);
        }
        msgTv.setText(actionStr);
        // An empty listener still makes the view clickable, so taps on it are consumed and don't
        // reach views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The close button tears the view down through destroy.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });
        setDownloadListener(titleView);

    }

    /**
     * The base binding runs first. Then thirteen keyframes swing one property between 15 and -15,
     * with the set's 1000 ms duration given to the animator, and it repeats without end. It is
     * kept in the inherited fadeAnimator field.
     */
    @Override
    public void bindImage(AdConfig adRender, String word) {
        super.bindImage(adRender, word);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(titleView, StringDecoder.decryptString(new byte[]{}, 113),
                0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(animator);
        fadeAnimator = animatorSet;
        fadeAnimator.start();
    }

    @Override
    public String getAdTag() {
        return StringDecryptor.decryptString(new byte[]{}, 23);
    }

    @Override
    public void destroy() {
        // The base teardown runs first. The bitmap is recycled only if it is not already recycled,
        // and nulling it makes a second destroy skip this step.
        super.destroy();
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * Always returns true, but first sizes this view to full width and defaultWidth dp of height,
     * for example 300 px at density 3.
     */
    @Override
    public boolean isReady() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), defaultWidth));
        setLayoutParams(params);
        return true;
    }
}
