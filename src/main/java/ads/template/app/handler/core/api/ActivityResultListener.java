package ads.template.app.handler.core.api;

import android.app.Activity;
import android.content.Intent;

/**
 * Interface for receiving activity results.
 * Classes implementing this interface can handle results from activities.
 */
public interface ActivityResultListener extends BaseApi {

    /**
     * Callback method invoked when an activity finishes and returns a result.
     *
     * @param activity  The activity that finished.
     * @param requestCode The request code that was used to launch the activity.
     * @param resultCode  The result code returned by the activity.
     * @param data        The data returned by the activity.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
