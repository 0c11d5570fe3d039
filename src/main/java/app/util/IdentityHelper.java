package app.util;

import android.content.Context;

/** The app's project id, as the manifest's meta-data "prjid" gives it (null when unset). */
public class IdentityHelper {
    public static String getProjectId(Context context) {
        return DeviceUtils.getMetaData(context, "prjid");
    }
}
