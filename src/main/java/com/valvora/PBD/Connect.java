package com.valvora.PBD;

import android.webkit.WebView;

/**
 * Holds the web view of the dashboard's Connect page. ConnectionNewFragment sets it when it
 * builds its view, and DashboardTabs reloads it when Common.is_connect_reload is set.
 */
public class Connect {
    public static WebView webView;
}
