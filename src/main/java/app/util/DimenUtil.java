/*
 * Looks up a dimension resource by decoded name, type and package and returns its pixel size, or 0
 * when getIdentifier finds no match and returns 0.
 */
package app.util;

import android.content.Context;

import app.strings.StringDecoder;

public class DimenUtil {
    public static int getResourcePixelSize(Context context) {
        int pixelSize = 0;
        int resourceId = context.getResources().getIdentifier(StringDecoder.instance(new byte[0], 204), StringDecoder.instance(new byte[0], 129), StringDecoder.instance(new byte[0], 201));
        if (resourceId > 0) {
            pixelSize = context.getResources().getDimensionPixelSize(resourceId);
        }
        return pixelSize;
    }
}
