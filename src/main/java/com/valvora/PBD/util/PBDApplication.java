package com.valvora.PBD.util;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * The app's Application: keeps the application Context for code that gets none from its
 * callers (SoapClass reads the service's base URL through it), and registers the
 * ConnectivityReceiver for connectivity changes.
 */
public class PBDApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Context getAppContext() {
        return appContext;
    }
}
