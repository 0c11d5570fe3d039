/*
 * Builds a native ad card whose layout depends on the request's template type: initViews builds a
 * code-made banner for types 9 to 11 and inflates an XML template for every other type, then wires
 * the click handlers. setAdData later calls isReady, which sizes the card from the same
 * templateType, and then either calls renderAd or takes the image path through bindImage.
 * fillMediaView fills the media container with an image and a mask layer, either from a bitmap in
 * hand or by loading a URL asynchronously. Each recolored copy of a bitmap is kept in
 * cachedBitmap, and destroy recycles it.
 */
package ad.banner.overlay;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import com.ratiolayout.AspectRatioLayout;
import com.jh.htsc.mi.R;

import app.ads.nativead.NativeAdContainer;
import app.ads.nativead.NativeAdImpl;
import ad.media.image.BaseAdView;
import ads.base.core.AdConfig;
import app.display.DensityUtil;
import app.image.cache.ImageCache;
import app.util.LogUtils;
import ad.secure.crypto.text.codec.StringCodec;
import app.crypto.StringDecryptor;

/**
 * Fields set by the template path (text views, logoContainer, mediaView) stay null after
 * initBannerViews, so methods that read them are only usable for template types other than 9 to
 * 11.
 */
public class NativeAdCardView2 extends BaseAdView {


    public TextView titleText;
    public TextView descriptionText;
    public TextView actionButton;
    public ImageView closeButton;

    public int templateType;
    public ViewGroup contentContainer;
    public LinearLayout logoContainer;
    public AspectRatioLayout mediaView;
    /**
     * Holds the RGB_565 copy made in setImageViewParams or in the async load callback; it belongs
     * to this view and is recycled in destroy.
     */
    public Bitmap cachedBitmap;


    /**
     * Pixel height computed by isReady and applied as this view's layout height.
     */
    public int frameHeight;

    public NativeAdCardView2(Context context, NativeAdImpl adData) {
        super(context, adData);
        StringDecryptor.decrypt(new byte[]{}, 244);
    }


    @Override
    public void setMediaViewParams(View mediaView) {
        // Uses a fixed ratio of 1.6, whereas setImageViewParams derives the ratio from the bitmap;
        // the field this.mediaView is the container, and the parameter of the same name is the
        // view being inserted.
        this.mediaView.setRatio(1.6f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dpToPx(getContext(), 4);
        layoutParams.gravity = Gravity.CENTER;
        Bitmap mediaImage = adData.getImage();
        // Adds the image and mask layers first, so the passed view, added last, is drawn on top of
        // them in the FrameLayout.
        fillMediaView(this.mediaView, mediaImage);
        this.mediaView.addView(mediaView, layoutParams);

        LogUtils.d(StringCodec.decrypt(new byte[]{}, 182), StringCodec.decrypt(new byte[]{}, 118));

        setGGLogo(logoContainer);
    }

    @Override
    public void setImageViewParams(Bitmap image) {
        ImageView backgroundImage = new ImageView(getContext());
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImage.setImageBitmap(image);

        backgroundImage.setId(R.id.psa);

        // Casting both sides to float avoids integer division: a 1200x628 image gives about 1.91
        // rather than 1. A zero height gives Infinity instead of throwing.
        float imageRatio = (float)image.getWidth() / (float)image.getHeight();
        mediaView.setRatio(imageRatio);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER;
        // RGB_565 drops alpha and uses 2 bytes per pixel. If copy returns null, fillMediaView
        // falls through to its URL branch instead of using a bitmap.
        cachedBitmap = image.copy(Bitmap.Config.RGB_565, true);
        fillMediaView(mediaView, cachedBitmap);
        // backgroundImage, which shows the original bitmap, is added after fillMediaView's layers
        // and so sits above them.
        mediaView.addView(backgroundImage, params);

        int childCount = mediaView.getChildCount();
        //打印下childCount
        LogUtils.d(StringDecryptor.decrypt(new byte[]{}, 166), StringCodec.decrypt(new byte[]{}, 20) + childCount);

        setGGLogo(logoContainer);
    }

    /**
     * Three outcomes: with a bitmap it adds image plus mask at once; with only a URL it adds an
     * empty image plus mask and fills the image when loading finishes; with neither it only sets a
     * background color and adds no children.
     */
    public final void fillMediaView(final AspectRatioLayout mediaContainer, Bitmap mediaImage) {
        if (mediaImage != null) {
            LogUtils.d(StringCodec.decrypt(new byte[]{}, 80), StringDecryptor.decrypt(new byte[]{}, 45));
            mediaImage.getWidth();
            mediaImage.getHeight();

            ImageView imageView = createImageView(getContext(), mediaImage);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaContainer.addView(imageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // 覆盖图层
            ImageView maskImage = new ImageView(getContext());
            maskImage.setScaleType(ImageView.ScaleType.FIT_XY);
            maskImage.setImageResource(R.drawable.vl5);
            mediaContainer.addView(maskImage, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        } else {
            // The URL comes from getImageUrl, which setAdData can set from the bound adView before
            // bindImage runs.
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                LogUtils.d(StringDecryptor.decrypt(new byte[]{}, 45), StringDecryptor.decrypt(new byte[]{}, 58));
                // The placeholder is added now so the mask stacks above it; the bitmap is set on
                // it later in onSuccess.
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;

                mediaContainer.addView(imageView, params);

                // 覆盖图层
                ImageView maskImage = new ImageView(getContext());
                maskImage.setScaleType(ImageView.ScaleType.FIT_XY);
                maskImage.setImageResource(R.drawable.vl5);

                mediaContainer.addView(maskImage, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(url, new ImageCache.ImageListener() {
                    @Override
                    public void onFailure(String apiName, String error) {
                        // When adRequest is null the callback leaves the views untouched and only
                        // logs.
                        if (adRequest == null) {
                            LogUtils.w(StringDecryptor.decrypt(new byte[]{}, 195), StringDecryptor.decrypt(new byte[]{}, 36));
                            return;
                        }
                        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, 66), StringCodec.decrypt(new byte[]{}, 116) + error);
                        mediaContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 28)));
                    }

                    @Override
                    public void onSuccess(String apiName, final Bitmap bitmap) {
                        if (adRequest == null) {
                            LogUtils.w(StringDecryptor.decrypt(new byte[]{}, 184), StringDecryptor.decrypt(new byte[]{}, 59));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, 168), StringDecryptor.decrypt(new byte[]{}, 233));
                            mediaContainer.setBackgroundColor(Color.parseColor(StringCodec.decrypt(new byte[]{}, 135)));
                            return;
                        }
                        LogUtils.e(StringCodec.decrypt(new byte[]{}, 252), StringDecryptor.decrypt(new byte[]{}, 209));
                        // The copy replaces cachedBitmap so destroy will recycle it; the view
                        // displays that same copy.
                        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                        imageView.setImageBitmap(cachedBitmap);
                    }
                });
            } else {
                LogUtils.d(StringDecryptor.decrypt(new byte[]{}, 185), StringCodec.decrypt(new byte[]{}, 205));
                mediaContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 243)));
            }
        }
        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, 186), StringCodec.decrypt(new byte[]{}, 24));
    }


    @Override
    public void initViews() {
        // Stored so that isReady, which runs later from setAdData, picks sizes for the same layout
        // built here; initViews must therefore run first.
        templateType = adRequest.getTemplateType();
        switch (templateType) {
            case 9:
            case 10:
            case 11:
                initBannerViews();
                break;
            default:
                initTemplateViews();
                break;
        }
        // 保存View
        childViews.add(this);

        // 注册点击
        bindClickListeners();
    }

    public final void initBannerViews() {
        contentContainer = new FrameLayout(getContext());
        addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The media view id registered here matches the id given to adChoiceLayout below, so the
        // container can find that layout.
        NativeAdContainer binder = new NativeAdContainer(contentContainer);
        binder.setMediaViewId(R.id.ui2);
        this.adView = binder;

        // 关闭按键尺寸
        int closeButtonSize = DensityUtil.dpToPx(getContext(), 18);

        // 添加mediaView
        if (adData.getMediaView() != null) {
            View mediaView = adData.getMediaView();
            try {
                // A view can have only one parent, so it is detached first; adding it while still
                // attached would throw IllegalStateException.
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            FrameLayout adChoiceLayout = new FrameLayout(getContext());
            adChoiceLayout.setId(R.id.ui2);
            int choiceBannerSize = DensityUtil.dpToPx(getContext(), 2);
            FrameLayout.LayoutParams choiceParams = new FrameLayout.LayoutParams(choiceBannerSize, choiceBannerSize);
            // 左上对齐
            choiceParams.gravity = Gravity.LEFT | Gravity.TOP;
            // 根据关闭按键的位置来放置choice
            choiceParams.leftMargin = closeButtonSize / 2;
            choiceParams.topMargin = closeButtonSize / 2;
            adChoiceLayout.addView(mediaView);
            contentContainer.addView(adChoiceLayout, choiceParams);
        }

        // 添加关闭按键
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeButtonSize, closeButtonSize);
        closeParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentContainer.addView(closeButton, closeParams);
    }

    public final void initTemplateViews(){
        // Inflating with a null root discards the XML root's layout params; the MATCH_PARENT
        // params on the next line replace them.
        contentContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.a3c, null);
        addView(contentContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // These lookups search this view's tree, so they only succeed after contentContainer has
        // been added above.
        titleText = findViewById(R.id.yhw);
        descriptionText = findViewById(R.id.bc7);
        closeButton = findViewById(R.id.di4);
        logoContainer = findViewById(R.id.j3f);
        mediaView = findViewById(R.id.ui2);

        View adButton = findViewById(R.id.i19);

        NativeAdContainer binder = new NativeAdContainer(contentContainer);
        binder.setMediaViewId(R.id.ui2);
        binder.setLogoId(R.id.j3f);
        this.adView = binder;

        // Default button text, used unless the ad supplies a non-empty action text.
        String adButtonText = StringCodec.decrypt(new byte[]{}, 8);
        if (!TextUtils.isEmpty(adData.getActionText())) {
            adButtonText = adData.getActionText();
        }

        if (!TextUtils.isEmpty(adData.getTitle())) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(adData.getTitle());
        } else {
            titleText.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(adData.getDescription())) {
            descriptionText.setVisibility(VISIBLE);
            descriptionText.setText(adData.getDescription());
        } else {
            descriptionText.setVisibility(GONE);
        }


        // An empty title ends up visible with fallback text, overriding the GONE set a few lines
        // earlier.
        if (TextUtils.isEmpty(adData.getTitle())) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(StringDecryptor.decrypt(new byte[]{}, 225));
        }

        ViewGroup.LayoutParams adButtonLayoutParams = adButton.getLayoutParams();
        // Template 4 uses a separate action view and stretches the i19 container to full width;
        // the other templates wrap it to content.
        if (templateType == 4) {
            actionButton = findViewById(R.id.a7v);
            this.adView.setActionId(R.id.a7v);
            adButtonLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            actionButton = findViewById(R.id.zbu);
            this.adView.setActionId(R.id.zbu);
            adButtonLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        actionButton.setVisibility(VISIBLE);
        actionButton.setText(adButtonText);
        adButton.setLayoutParams(adButtonLayoutParams);

        String alignment = adRequest.getAlignment();
        // The close button is right-aligned only for a non-empty alignment equal to the decoded
        // value; the cast needs its params to be RelativeLayout params.
        if (!TextUtils.isEmpty(alignment) && StringDecryptor.decrypt(new byte[]{}, 45).equals(alignment)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    public final void bindClickListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The close button tears the whole card down through destroy.
                    destroy();

                }
            });
        }

        // 广告版面点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        if (actionButton != null) {
            // actionButton is only assigned in the template path, so banner layouts get no
            // download listener.
            setDownloadListener(actionButton);
        }

    }


    @Override
    public void bindImage(AdConfig adData, String pulseAnimation) {

        // The base binding always runs; the pulse is only added when an action button exists.
        super.bindImage(adData, pulseAnimation);
        if (actionButton == null) {
            return;
        }
        // Each axis scales 1 to 0.8 and back over 1000 ms and repeats without end; the set's
        // duration is applied to both child animators.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(actionButton, StringCodec.decrypt(new byte[]{}, 203), 1f, 0.8f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(actionButton, StringDecryptor.decrypt(new byte[]{}, 251), 1f, 0.8f, 1f);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        // The running set is kept in the inherited fadeAnimator field rather than in a local
        // variable.
        fadeAnimator = animatorSet;
        fadeAnimator.start();

    }

    @Override
    public String getAdTag() {
        return StringCodec.decrypt(new byte[]{}, 127);
    }

    @Override
    public void destroy() {

        // The base teardown runs before the bitmap is recycled; nulling the field afterwards keeps
        // a later call from recycling it twice.
        super.destroy();
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public boolean isReady() {
        boolean isLarge = false;
        int height = 100;
        // 根据模板类型设置文字行数和高度
        switch (templateType) {
            case 1:
                descriptionText.setLines(2);
                height = 80;
                isLarge = true;
                break;
            // Template 2 and template 11 keep the default of 100dp.
            case 2:
                descriptionText.setLines(2);
                isLarge = true;
                break;
            case 3:
                descriptionText.setLines(3);
                height = 120;
                isLarge = true;
                break;
            case 4:
                descriptionText.setLines(3);
                height = 150;
                isLarge = true;
                break;
            case 9:
                height = 50;
                break;
            case 10:
                height = 80;
                break;
            case 11:
                break;
            default:
                titleText.setLines(1);
                descriptionText.setLines(1);
                height = 50;
                isLarge = true;
                break;
        }
        // The height is in dp before conversion: template 3 at density 3 becomes 360px, and it
        // replaces any existing layout params.
        frameHeight = DensityUtil.dpToPx(getContext(), height);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, frameHeight));
        return isLarge;
    }


    @Override
    public void setAdData(AdConfig info) {
        // 已被添加到父 View 时只上报，不再渲染
        if (this.getParent() != null) {
            LogUtils.w(StringDecryptor.decrypt(new byte[]{}, 250), StringCodec.decrypt(new byte[]{}, 182) + this);
            adRequest.reportError(StringCodec.decrypt(new byte[]{}, 65), StringCodec.decrypt(new byte[]{}, 198), "", "");
            return;
        }

        // isReady both sets the height and chooses the path: templates 9 to 11 get false and go
        // through bindImage; the others go to renderAd.
        if (isReady()) {
            renderAd(info);
        } else {
            // closed is set before bindImage, and the image URL comes from adView, which both init
            // paths assign.
            this.closed = true;
            if (adView != null) {
                setImageUrl(adView.getAdImageUrl());
            }
            bindImage(info, getAdTag());
        }
    }


}
