package com.valvora.PBD.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives connectivity changes (PBDApplication registers it for CONNECTIVITY_CHANGE) and
 * passes the new state to the registered listener.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /** The listener told of every change; set by the screen that wants to know. */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    /** Application context used by isConnected(); recorded here and by Common.isOnline. */
    static Context appContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context.getApplicationContext();
        boolean isConnected = Common.isOnline(context);
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    /** The current state; false until a Context has been seen (a receive or Common.isOnline). */
    public static boolean isConnected() {
        return appContext != null && Common.isOnline(appContext);
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
