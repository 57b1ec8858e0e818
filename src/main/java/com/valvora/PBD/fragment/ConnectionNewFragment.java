package com.valvora.PBD.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.valvora.PBD.Connect;
import com.valvora.PBD.DashboardTabs;

/**
 * Dashboard page 1, Connect: the connections web page (DashboardTabs.url) in a WebView. The page
 * can call the dashboard's @JavascriptInterface methods (profile_sync) through "Android".
 */
public class ConnectionNewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (getActivity() instanceof DashboardTabs) {
            webView.addJavascriptInterface(getActivity(), "Android");
        }
        Connect.webView = webView;
        webView.loadUrl(DashboardTabs.url);
        return webView;
    }

    /** Reloads the Connect page. */
    public void reloadPage() {
        if (Connect.webView != null) {
            Connect.webView.reload();
        }
    }
}
