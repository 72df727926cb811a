/*
 * Inflates fragment_webview and loads the recarga_url address into its WebView each time the
 * fragment's view is created.
 */
package com.lordalin.movistar.lite.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordalin.movistar.lite.R;

/**
 * Top-up screen: shows the top-up page (setting recarga_url) in the app's web view.
 */
public class RecargaSur extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        // Enabled so that the page's scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.recarga_url));
        return view;
    }
}
