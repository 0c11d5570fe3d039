/*
 * Reads one string from a content provider. It queries a URI taken from Dispatcher.dispatch and
 * returns the value of a named column in the first row. It returns null when there is no cursor or
 * no row, or when reading fails, and the cursor is closed on each of those paths.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ProviderStringReader {

    public final Context context;
    
    public ProviderStringReader(Context context) {
        this.context = context;
    }
    
    public String queryValue() {
        String result = null;
        Uri uri = Uri.parse((String)Dispatcher.dispatch(0x1000001, 0, 0, "", new byte[]{}));
        // The query runs outside the try, so an exception from the query itself propagates to the
        // caller.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        
        try {
            if (cursor != null && cursor.moveToNext()) {
                // getColumnIndex returns -1 for a column the cursor lacks. Any error while reading
                // is caught, and the method then returns null.
                int columnIndex = cursor.getColumnIndex((String)Dispatcher.dispatch(0x1000001, 0, 0, "", new byte[]{}));
                result = cursor.getString(columnIndex);
            }
        } catch (Throwable e) {
            String logTag = (String)Dispatcher.dispatch(0x1000001, 0, 0, "", new byte[]{});
            
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable ignored) {}
            }
        }
        
        return result;
    }
}
