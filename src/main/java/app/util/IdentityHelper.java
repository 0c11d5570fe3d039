package app.util;

import android.content.Context;

/** The app's project id, as the manifest's meta-data "prjid" gives it ("" when unset). */
public class IdentityHelper {
    public static String getProjectId(Context context) {
        String id = ManifestMetaData.getMetaData(context, "prjid");
        return id == null ? "" : id;
    }
}
