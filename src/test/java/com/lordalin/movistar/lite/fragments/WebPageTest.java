/*
 * Tests WebViewFragment when given a URL: the page loads in the fragment's WebView with JavaScript
 * on and a user agent ending in " appMiMovistarLite", links are loaded inside that same view with
 * the loading indicator shown, and a certificate error on a host outside the carrier domain is
 * cancelled with no dialog. show builds the arguments Bundle, swaps the fragment in and idles the
 * looper before returning the WebView.
 */
package com.lordalin.movistar.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Records which of proceed or cancel the WebViewClient called; stays null if neither ran.
     */
    private static class RecordingHandler extends SslErrorHandler {
        String outcome;
        @Override public void proceed() { outcome = "proceed"; }
        @Override public void cancel() { outcome = "cancel"; }
    }

    private static WebView show(HomeActivity activity, String url) {
        Bundle args = new Bundle();
        // The fragment reads "Type" and "Url"; type "URL" makes it load the given address.
        args.putString("Type", "URL");
        args.putString("Url", url);
        activity.changeFragment(WebViewFragment.newInstance(args), false);
        // Idling lets the fragment change commit so the WebView exists when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (WebView) activity.findViewById(R.id.content_frame).findViewById(R.id.webView);
    }

    @Test
    public void urlLoadsInWebViewAndLinksStayInside() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WebView webView = show(activity, "http://127.0.0.1/promociones");

        assertEquals("http://127.0.0.1/promociones", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" appMiMovistarLite"));

        View loading = activity.findViewById(R.id.webView_loading);
        // Returning true means the client handled the link itself; the same WebView then loads it
        // and the loading view becomes visible.
        assertTrue(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "http://127.0.0.1/promociones/detalle"));
        assertEquals("http://127.0.0.1/promociones/detalle", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void certificateErrorOutsideCarrierDomainIsCancelledWithoutAsking() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WebView webView = show(activity, "https://127.0.0.1/otra");
        RecordingHandler handler = new RecordingHandler();
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, null);
        assertEquals("cancel", handler.outcome);
        // No alert dialog is shown before cancelling.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
