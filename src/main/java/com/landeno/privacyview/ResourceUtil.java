/*
 * Resolves a resource id from its name and type within the context's own package, using
 * Resources.getIdentifier; a name that does not exist gives 0 rather than an exception.
 */
package com.landeno.privacyview;

import android.content.Context;

/** Looks the app's resources up by name. */
public class ResourceUtil {
    public static int getId(Context context, String name) {
        return find(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return find(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return find(context, name, "color");
    }

    /**
     * The type string picks the resource kind, so name "title" with type "string" finds
     * R.string.title.
     */
    private static int find(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
