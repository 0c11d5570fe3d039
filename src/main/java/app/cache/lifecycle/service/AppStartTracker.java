package app.cache.lifecycle.service;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the verified player's real name, ID number and age, for the app's later starts. */
public class AppStartTracker {
    public static final String PREFS = "realname";
    private static AppStartTracker instance;
    private final SharedPreferences prefs;

    private AppStartTracker(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AppStartTracker instance(Context context) {
        if (instance == null) {
            instance = new AppStartTracker(context);
        }
        return instance;
    }

    public void setAge(int age) {
        prefs.edit().putInt("age", age).apply();
    }

    public void setName(String name) {
        prefs.edit().putString("name", name).apply();
    }

    public void setIdNumber(String idNumber) {
        prefs.edit().putString("idNumber", idNumber).apply();
    }
}
