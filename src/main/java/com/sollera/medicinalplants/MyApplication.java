package com.sollera.medicinalplants;

import android.app.Application;

/**
 * The application the manifest names; keeps its instance so AppPreferences can reach a Context.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
