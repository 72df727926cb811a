/*
 * Opens one web address in a WebView with a loading overlay. newInstance packs the type and url
 * into the arguments, onCreate reads them back, and onCreateView binds web_view and loading in
 * loadViews before loadWebSite uses them. The client set in loadWebSite routes every link back
 * into the same view, shows the overlay while a page loads and hides it when the page finishes. A
 * page with a certificate error is cancelled rather than shown.
 */
package com.lordalin.movistar.lite.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.utils.Hour;

public class WebViewFragmentPEL extends Fragment {

    private static final String LOG_TAG = WebViewFragmentPEL.class.getSimpleName();
    private static final String ARG_TYPE = "Type";
    private static final String ARG_URL = "Url";

    ProgressDialog pd;
    private WebView web_view;
    private String mType = null;
    private String passedUrl;
    private String wUrl;
    private RelativeLayout loading;
    private AlertDialog confirmationDialog;
    private boolean confirmationDialogShowing;
    private boolean notification;
    private boolean redirect;
    private String startTime;
    private String endTime;

    /**
     * A null args bundle throws here, and a missing key is stored as null in the new arguments.
     */
    public static WebViewFragmentPEL newInstance(Bundle args) {
        WebViewFragmentPEL mFragment = new WebViewFragmentPEL();

        // Copy the type and the url into the fragment arguments.
        Bundle mArgs = new Bundle();
        mArgs.putString(ARG_TYPE, args.getString(ARG_TYPE));
        mArgs.putString(ARG_URL, args.getString(ARG_URL));
        mFragment.setArguments(mArgs);

        return mFragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, for example when the default constructor is used directly, mType and
        // wUrl remain null.
        if (getArguments() != null) {
            mType = getArguments().getString(ARG_TYPE);
            wUrl = getArguments().getString(ARG_URL);
        }

        confirmationDialogShowing = false;
        notification = false;
        // The creation time is captured once per instance through Hour.getDateTime.
        startTime = Hour.getDateTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.
                fragment_webview, container, false);

        mView = loadViews(mView);
        // passedUrl must hold the address before loadWebSite runs, because that is the url it
        // loads.
        passedUrl = wUrl;

        loadWebSite();

        return mView;
    }

    public View loadViews(View mView) {
        web_view = (WebView) mView.findViewById(R.id.webView);
        loading = (RelativeLayout) mView.findViewById(R.id.webView_loading);

        // Pressing or releasing the view pulls focus to it so the page can take keyboard input;
        // the listener returns false, so the WebView still gets the event and scrolls or clicks as
        // usual.
        web_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!view.hasFocus()) {
                            view.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        return mView;
    }


    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView writes its back and forward list into the outgoing bundle along with the
        // fragment state.
        web_view.saveState(outState);
    }

    /**
     * The annotation marks WebView.onPause as an API 11 call; it pauses page work while the
     * fragment is not in front.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        super.onPause();
        web_view.onPause();
    }

    private void loadWebSite() {
        //Set JavaScript Enabled WebView.
        this.web_view.getSettings().setJavaScriptEnabled(true);

        // Clear navigation history and cache

        this.web_view.clearHistory();
        // Saved form entries and the cache are cleared before each load, and the true flag also
        // removes the cache files on disk.
        this.web_view.clearFormData();
        this.web_view.clearCache(true);

        // The marker is appended directly to the default user agent with no space between them, so
        // it joins the last token of that string.
        String userAgent = this.web_view.getSettings().getUserAgentString().concat("appMiMovistarLite");
        this.web_view.loadUrl(passedUrl);
        this.web_view.getSettings().setUserAgentString(userAgent);
        // This subclass replaces the inherited shouldOverrideUrlLoading so that each link also
        // shows the overlay.
        this.web_view.setWebViewClient(new MyWebViewClient() {
            /**
             * Keeps every link inside this WebView and shows the loading view.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                Log.d(LOG_TAG, "shouldOverride-urlNewString->" + urlString);

                // Returning true after loading through the field stops the WebView from starting a
                // second navigation of its own.
                web_view.loadUrl(urlString);
                loading.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                           SslError error) {

                // A page whose certificate fails the check is never loaded.
                handler.cancel();

            }

            // Runs for the first page as well as for links, so the overlay is shown on the initial
            // load too.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
                try {
                    // INVISIBLE keeps the overlay's space in the layout; a thrown exception is
                    // printed and otherwise ignored.
                    loading.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Loads the requested url in the calling view and returns true so the WebView does not handle
     * it itself; loadWebSite overrides this method.
     */
    private class MyWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }

}
