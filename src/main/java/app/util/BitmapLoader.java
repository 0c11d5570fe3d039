/*
 * Decodes a raw resource into a Bitmap, giving null when opening or decoding fails, since
 * decodeStream itself returns null for data that isn't an image.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
    public static Bitmap loadBitmap(Resources resources, int id) {
        InputStream stream = null;
        Bitmap bitmap = null;
        try {
            stream = resources.openRawResource(id, new TypedValue());
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            // a failed load yields null
        } finally {
            // The stream is closed even after a failure, and a failing close is ignored so the
            // decoded bitmap is still returned.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }

        return bitmap;
    }
}
