/*
 * Writes a verified player's name, ID number and age to the private SharedPreferences file
 * "realname" through a lazily created singleton.
 */
package app.cache.lifecycle.service;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the verified player's real name, ID number and age, for the app's later starts. */
public class RealNameStore {
    public static final String PREFS = "realname";
    private static RealNameStore instance;
    private final SharedPreferences prefs;

    private RealNameStore(Context context) {
        // Uses the application context, so the singleton does not hold the first caller's
        // Activity. Context arguments on later instance calls are ignored.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized RealNameStore instance(Context context) {
        if (instance == null) {
            instance = new RealNameStore(context);
        }
        return instance;
    }

    public void setAge(int age) {
        // apply writes asynchronously, and each setter commits its own edit, so the three values
        // are saved separately.
        prefs.edit().putInt("age", age).apply();
    }

    public void setName(String name) {
        prefs.edit().putString("name", name).apply();
    }

    public void setIdNumber(String idNumber) {
        prefs.edit().putString("idNumber", idNumber).apply();
    }
}
