/*
 * Keeps one shared instance that reads and writes strings in a private SharedPreferences file
 * named after the app_name resource, using the most recent Context passed to getInstance.
 */
package videodownloader.songsdownloader.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import videodownloader.songsdownloader.R;

public class PrefsManager {
    private static PrefsManager instance = null;
    private static Context context = null;
    public  static String appName;
    public static PrefsManager getInstance(Context c) {
        // Each call replaces the stored context and app name, even when the instance already
        // exists.
        context = c;
        appName = context.getString(R.string.app_name);
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }
    public String getString(String key) {
        // Returns "" for a missing key or when no context has been set.
        return (context != null) ? context.getSharedPreferences(appName, Context.MODE_PRIVATE).getString(key, "") : "";
    }
    public void putString(String key, String s) {
        SharedPreferences.Editor edit = context.getSharedPreferences(appName, Context.MODE_PRIVATE).edit();
        edit.putString(key, s);
        // commit writes synchronously; its success result is not checked.
        edit.commit();
    }
}
