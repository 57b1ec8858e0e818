package com.valvora.PBD.util;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application Context for code that gets none from its
 * callers (SoapClass reads the service's base URL through it).
 */
public class PBDApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
