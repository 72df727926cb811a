/*
 * Activity that shows a toolbar with a fixed title above a WebView that loads one fixed page. A
 * loading overlay covers the page until the first load finishes, and links open inside the same
 * WebView.
 */
package com.lordalin.movistar.lite.movistar_tv;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalin.movistar.lite.R;

public class EspnPlay extends AppCompatActivity {

    private WebView webView;
    public static TextView mTitle;
    private RelativeLayout loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.web_view_espn_play);

        loading = findViewById(R.id.webView_loading);

        /* ACTIONBAR */
        Toolbar toolbar = findViewById(R.id.toolbar_web_view_espn);

        setSupportActionBar(toolbar);
        // The toolbar's own title is turned off so that only the mTitle text view shows the label.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mTitle = findViewById(R.id.toolbar_title_espn);
        mTitle.setText("Espn Play");
        mTitle.setVisibility(View.VISIBLE);

        webView = findViewById(R.id.webView1);
        webView.setWebViewClient(new MyWebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);

        // History, form data and the cache are cleared before loading, with true also removing
        // cached files on disk, so each visit starts without stored state.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);

        webView.loadUrl("https://www.operator.example/espnplay/default_espn_formulario.aspx");
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps navigation inside this
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                loading.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
