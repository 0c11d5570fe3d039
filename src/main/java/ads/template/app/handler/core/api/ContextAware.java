package ads.template.app.handler.core.api;

import android.content.Context;

/**
 * Interface for objects that can be attached to an Android Context.
 */
public interface ContextAware {

    /**
     * Attaches an Android Context to the object.
     *
     * @param context The Android Context to be attached.
     */
    void attachContext(Context context);
}
