/*
 * Reads and writes the private "privacy" preferences file, choosing the typed call from the
 * runtime type: Boolean and Long use their own getters and putters, and anything else is stored
 * and read as a string.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.content.SharedPreferences;

/** Shared preferences of the privacy consent; a value's type follows the default given or the value put. */
public class SPUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }

    /**
     * The default decides which getter runs, so a key stored as a Boolean but read with a String
     * default makes getString throw ClassCastException; a null default becomes the string "null".
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        return prefs.getString(key, String.valueOf(defaultValue));
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Integers and other types are stored as their text, so put(key, 5) stores "5" and
            // must be read back with a String default.
            editor.putString(key, String.valueOf(value));
        }
        // apply() makes the value visible to get at once and writes it to disk in the background.
        editor.apply();
    }
}
