/*
 * Stores an ads counter in the app's private SharedPreferences file under the key adsCount. Reads
 * use a default of 0, and each write is saved synchronously through commit.
 */
package com.sollera.medicinalplants.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollera.medicinalplants.MyApplication;

public class AppPreferences {

    private static AppPreferences instance;
    private final String COUNT = "adsCount";
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    public AppPreferences(Context context) {
        this.appSharedPrefs = context.getSharedPreferences("com.sollera.medicinalplants", Context.MODE_PRIVATE);//This will get existing shared pref, if not available it will create the file.
        this.prefsEditor = appSharedPrefs.edit();
    }

    /**
     * Returns the static instance when it is set; otherwise each call builds a new object from
     * MyApplication's context.
     */
    public static AppPreferences getInstance() {
        if (instance != null)
            return instance;
        return new AppPreferences(MyApplication.getInstance());
    }

    public void deletePref() {
        // Clearing removes every key in this preferences file, not only the counter.
        prefsEditor.clear();
        prefsEditor.commit();
    }

    public int getCount() {
        return appSharedPrefs.getInt(COUNT, 0);
    }

    public void setSaveCount(int count) {
        prefsEditor.putInt(COUNT, count);
        prefsEditor.commit();
    }
}
