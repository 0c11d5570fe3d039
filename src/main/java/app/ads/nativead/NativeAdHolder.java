package app.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecoder3;
import app.crypto.StringDecryptor;
import app.util.LogUtils;
import ads.base.core.AdRequest;

/**
 * NativeAdHolder - Native Advertisement Container
 * <p>
 * This class holds the data of a native advertisement, handles resource
 * release and forwards view registration to the configured registrars.
 * Supports both native ad containers and view-based registration.
 * </p>
 */
public class NativeAdHolder {

    //region Inner Interfaces

    /**
     * Interface for view-based ad registration
     */
    public static interface ViewAdRegistrar {
        /**
         * Register ad to container with presentation preferences
         *
         * @param container      Ad container view
         * @param components     Interactive components
         * @param layoutParams   Dimension rules
         */
        void registerAd(ViewGroup container, List<View> components, FrameLayout.LayoutParams layoutParams);
    }

    /**
     * Interface for native ad registration
     */
    public interface NativeAdRegistrar {
        /**
         * Native ad registration method
         */
        void registerAd(NativeAdContainer container, List<View> components, FrameLayout.LayoutParams layoutParams);
    }
    
    public static interface AdExtras {}
    
    public static interface AdOptions {}
    
    /**
     * Callback interface for video ad playback events
     */
    public static interface VideoAdListener {
        void onVideoLoad();
        void onVideoError(int errorCode, String message);
        void onVideoAdComplete();
        void onVideoAdStartPlay();
        void onVideoAdContinuePlay();
        void onVideoAdPaused();
    }
    
    //endregion

    // Core components
    public AdRequest controller;

    // UI elements
    public Bitmap image;
    public Bitmap icon;
    public String title;
    public String caption;
    public String description;
    public String body;
    public String actionText;
    public String subtitle;
    public List<String> keywords = new ArrayList<>();

    // Data extras
    public Object payload;
    public AdOptions options;
    public AdExtras extras;
    
    // Callback listener
    public VideoAdListener listener;

    // Registrar implementations
    public NativeAdRegistrar nativeRegistrar;
    public ViewAdRegistrar viewRegistrar;

    public View adView;


    public void setOptions(AdOptions options) {
        this.options = options;
    }
    
    /**
     * Public interface for ad registration
     */
    public void bindAd(ViewGroup container, List<View> components, ViewGroup.LayoutParams params) {
        registerViewAd(container, components, params == null || params instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) params : new FrameLayout.LayoutParams(params));
    }

    /**
     * Gets ad body text
     *
     * @return Body text or null if unavailable
     */
    public String getBody() {
        return body;
    }

    /**
     * Gets call-to-action text
     *
     * @return Action text or null if unavailable
     */
    public String getActionText() {
        return actionText;
    }

    /**
     * Gets ad image
     *
     * @return Image bitmap or null if unavailable
     */
    public Bitmap getImage() {
        return image;
    }

    /**
     * Registers native ad components
     *
     * @param container        Native ad container
     * @param interactiveViews List of interactive components
     * @param dimensionRules Dimension configuration
     */
    public void registerNativeAd(NativeAdContainer container, List<View> interactiveViews,
                                 FrameLayout.LayoutParams dimensionRules) {
        // Delegate to implementation's registrar if available
        if (nativeRegistrar != null) {
            nativeRegistrar.registerAd(container, interactiveViews, dimensionRules);
        }

        // Skip when the controller's state is -1
        if (controller != null && controller.getState() != -1) {
            if (controller.isReady()) {
                controller.bindText(StringDecoder3.instance(new byte[]{}, 92),
                    StringDecryptor.decryptString(new byte[]{}, 144));
            } else {
                controller.bindText(StringDecryptor.decryptString(new byte[]{}, 19),
                    StringDecryptor.decryptString(new byte[]{}, 230));
            }
            controller.finishRegistration();
        }
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Sets ad image
     *
     * @param image Image bitmap
     */
    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Gets ad icon
     *
     * @return Icon bitmap or null if unavailable
     */
    public Bitmap getIconImage() {
        return icon;
    }

    /**
     * Gets ad title
     *
     * @return Title text or null if unavailable
     */
    public String getIcon() {
        return title;
    }

    /**
     * Gets ad caption
     *
     * @return Caption text or null if unavailable
     */
    public String getCaption() {
        return caption;
    }

    /**
     * Gets ad description
     *
     * @return Description text or null if unavailable
     */
    public String getDescription() {
        return description;
    }

    /**
     * Releases the resources held by this ad
     */
    public void release() {
        if (controller != null) {
            controller.beginRelease();
        }
        LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 214), StringDecryptor.decryptString(new byte[]{}, 254));
        
        // Release image resources
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
        image = null;
        
        // Release icon resources
        icon = null;
        
        // Release payload
        if (payload != null) {
            payload = null;
        }
        
        // Release keywords
        if (keywords != null) {
            keywords.clear();
            keywords = null;
        }
        
        // Release extras
        if (extras != null) {
            extras = null;
        }
        
        // Release view registrar
        if (viewRegistrar != null) {
            viewRegistrar = null;
        }
        
        // Release options
        if (options != null) {
            options = null;
        }
        
        // Release listeners
        if (listener != null) {
            listener = null;
        }
        
        // Clear controller callbacks
        if (controller != null) {
            controller.clearCallbacks();
        }

        // Release ad view
        if (adView != null) {
            adView = null;
        }
    }

    /**
     * Registers view-based ad
     *
     * @param container       Ad container
     * @param interactiveViews List of interactive components
     * @param dimensionRules  Dimension configuration
     */
    public void registerViewAd(ViewGroup container, List<View> interactiveViews,
                               FrameLayout.LayoutParams dimensionRules) {
        // Delegate to implementation's registrar if available
        if (viewRegistrar != null) {
            viewRegistrar.registerAd(container, interactiveViews, dimensionRules);
        }

        // Skip when the controller's state is -1
        if (controller != null && controller.getState() != -1) {
            if (controller.isReady()) {
                controller.bindText(StringDecryptor.decryptString(new byte[]{}, 165),
                    StringDecryptor.decryptString(new byte[]{}, 131));
            } else {
                controller.bindText(StringDecoder3.instance(new byte[]{}, 182),
                    StringDecoder3.instance(new byte[]{}, 27));
            }
            controller.finishRegistration();
        }
    }

    /**
     * Gets ad keywords
     *
     * @return List of keywords (may be empty, null after release)
     */
    public List<String> getKeywords() {
        return keywords;
    }

    /**
     * Gets ad subtitle
     *
     * @return Subtitle text or null if unavailable
     */
    public String getSubtitle() {
        return subtitle;
    }

    public NativeAdHolder() {}

    public NativeAdHolder(Context context, AdRequest controller) {
        this.controller = controller;
    }
    
    /**
     * Get the underlying AdRequest
     */
    public AdRequest getController() {
        return controller;
    }
}
