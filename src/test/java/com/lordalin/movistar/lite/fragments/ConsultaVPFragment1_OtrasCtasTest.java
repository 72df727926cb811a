/*
 * Tests what a tap on a ring of another line's screen leads to, depending on the line's state. A
 * postpaid line with debt opens bill payment in WebViewFragmentPEL, and Back returns to the same
 * line. A prepaid line with balance Bs 0.0 opens RecargaSur, and its empty data ring opens
 * ExtradatosFragment. Each destination is checked by fragment class, HomeActivity.mTitle and, for
 * web pages, the last URL loaded into the WebView.
 */
package com.lordalin.movistar.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import carrier.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class ConsultaVPFragment1_OtrasCtasTest {

    @After
    public void stopGateway() {
        GatewayServer.stop();
    }

    private static String loaded(HomeActivity activity) {
        // The Robolectric shadow records the last URL passed to the WebView, so no page is
        // actually fetched.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void theBalanceRingOfAPostpaidLineThatOwesOpensBillPayment() throws Exception {
        HomeActivity activity = ConsultaOtrasCuentasFragmentTest.openOther(1);

        // content_frame_1 is the container of the balance ring, and content_frame_2 is the
        // container of the data ring.
        activity.findViewById(R.id.content_frame_1).performClick();
        Session.await(() -> AccountList.shown(activity) instanceof WebViewFragmentPEL);
        assertEquals("Pago Factura", HomeActivity.mTitle.getText().toString());
        // Only the start of the URL is compared, so anything that follows the tx parameter does
        // not affect the test.
        assertTrue(loaded(activity).startsWith("https://portal.example/m/AccesoDirectoMini?tx=PELCSM.jsf"));

        activity.onBackPressed();
        // Waiting for the line number as well shows that Back restores the screen for the same
        // line, not just some instance of the fragment.
        Session.await(() -> AccountList.shown(activity) instanceof ConsultaOtrasCuentasFragment
                && "04241234567".equals(ConsultaOtrasCuentasFragmentTest.text(activity, R.id.textConsulta1_otrasCtas)));
    }

    @Test
    public void theBalanceRingOfAPrepaidLineWithoutBalanceOpensTopUp() throws Exception {
        HomeActivity activity = ConsultaOtrasCuentasFragmentTest.openOther(2);
        assertEquals("Bs 0.0", ConsultaOtrasCuentasFragmentTest.text(activity, R.id.circular_content_1));

        activity.findViewById(R.id.content_frame_1).performClick();
        Session.await(() -> AccountList.shown(activity) instanceof RecargaSur);
        assertEquals("Recarga", HomeActivity.mTitle.getText().toString());
        // The top-up page is the resource string recarga_url, loaded as it is.
        assertEquals(activity.getString(R.string.recarga_url), loaded(activity));
    }

    @Test
    public void anEmptyDataRingOpensExtradatos() throws Exception {
        HomeActivity activity = ConsultaOtrasCuentasFragmentTest.openOther(2);
        assertEquals("0 MB", ConsultaOtrasCuentasFragmentTest.text(activity, R.id.circular_content_2));

        activity.findViewById(R.id.content_frame_2).performClick();
        Session.await(() -> AccountList.shown(activity) instanceof ExtradatosFragment);
        assertEquals("Extradatos", HomeActivity.mTitle.getText().toString());
    }
}
