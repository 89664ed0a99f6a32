package br.com.taltenia.gbapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file shared by the app's screens and services. getInstance(Context) binds it to
 * the context's application and must have run in the process before getInstance() is used.
 */
public class SharedPreferencesUtil {

    private static final String PREFERENCES_NAME = "br.com.taltenia.gbapp.util.SharedPreferencesUtil";
    private static SharedPreferencesUtil instance;
    private final SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        instance = new SharedPreferencesUtil(context);
        return instance;
    }

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    /**
     * 0 when the key was never stored.
     */
    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * Null when the key was never stored.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
