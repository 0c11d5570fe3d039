/*
 * Passes the app's generated resource ids to the plug-in's template views through static getters.
 * getAttrs returns the DownloadBtnView styleable array, and each Index getter returns a position
 * inside that array, so the index values only make sense with a TypedArray read with that array.
 */
package ads.template;

import com.jh.htsc.mi.R;

/** The app's resources that the plug-in's template views use: the download button's attributes, the ad logo, the message template. */
public final class TemplateConfig {
    /**
     * Only static getters exist, so no instance is needed.
     */
    private TemplateConfig() {
    }

    public static int[] getAttrs() {
        return R.styleable.DownloadBtnView;
    }

    public static int getTxtColorIndex() {
        return R.styleable.DownloadBtnView_txtColor;
    }

    public static int getChangeProgressIndex() {
        return R.styleable.DownloadBtnView_changeProgress;
    }

    public static int getChangeTxtColorIndex() {
        return R.styleable.DownloadBtnView_changeTxtColor;
    }

    public static int getCloseDrawableIndex() {
        return R.styleable.DownloadBtnView_closeDrawable;
    }

    public static int getCloseSizeIndex() {
        return R.styleable.DownloadBtnView_closeSize;
    }

    public static int getDefaultBgDrawableIndex() {
        return R.styleable.DownloadBtnView_defaultBgDrawable;
    }

    public static int getDownloadTxtColorIndex() {
        return R.styleable.DownloadBtnView_downloadTxtColor;
    }

    public static int getProgressBarDrawableIndex() {
        return R.styleable.DownloadBtnView_progressBarDrawable;
    }

    /**
     * Drawable id of the ad logo; the two getters below give the message template layout and its
     * container id.
     */
    public static int getAdLogoResId() {
        return R.drawable.mi_adlogo;
    }

    public static int getTemplateLayoutId() {
        return R.layout.mi_template_msg;
    }

    public static int getTemplateContainerId() {
        return R.id.template_container;
    }
}
