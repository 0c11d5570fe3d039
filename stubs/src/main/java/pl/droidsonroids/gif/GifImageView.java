/*
 * Stand-in for GifImageView of android-gif-drawable (pl.droidsonroids.gif). The served library decodes GIFs in native
 * code built only for Android devices, which does not load on this JVM. This is a plain ImageView: an image or
 * background it is given shows as the platform draws it, without animation.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
