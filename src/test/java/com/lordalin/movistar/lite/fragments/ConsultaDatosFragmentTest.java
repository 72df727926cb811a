/*
 * Tests ConsultaDatosFragment, opened by tapping row 3 of the account list. A good answer fills
 * the line number, cut-off date, plan, balance and the data bar. When the answer is an error, a
 * Reintentar dialog appears, and pressing it replaces the fragment with a new one for the same
 * account. AccountList handles sign-in and navigation. The two error paths come from
 * Session.endToken and from a second pair of credentials. The shared ParametrosWS answer is
 * cleared before the retry so that the answer the retry brings can be seen.
 */
package com.lordalin.movistar.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.Session;
import com.lordalin.movistar.lite.commons.Registro;
import com.lordalin.movistar.lite.webservices.ParametrosWS;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import carrier.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class ConsultaDatosFragmentTest {

    @After
    public void stopGateway() {
        GatewayServer.stop();
    }

    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theInternetRowShowsBalanceAndDataOfThatAccount() throws Exception {
        HomeActivity activity = AccountList.open();

        AccountList.tap(activity, 3);
        assertTrue(AccountList.shown(activity) instanceof ConsultaDatosFragment);
        // The consumption text is filled only after the answer has been handled, so an empty text
        // means the screen is not ready yet.
        Session.await(() -> !text(activity, R.id.app1_consumo_internet).isEmpty());

        assertEquals("04247654321", text(activity, R.id.textConsulta1));
        assertEquals("Fecha Corte 20/07/2025", text(activity, R.id.textConsulta2));
        assertEquals("Internet Movil 10GB", text(activity, R.id.textConsulta3));
        assertEquals("Saldo", text(activity, R.id.circular_heading_1));
        assertEquals("Bs 35.0", text(activity, R.id.circular_content_1));
        assertEquals("4200.0MB de un total de 10000.0MB", text(activity, R.id.app1_consumo_internet));
        // the bar's filled part is used / total
        assertEquals(10000f, ((LinearLayout) activity.findViewById(R.id.barraConsumoDatos)).getWeightSum(), 0f);
        assertEquals(4200f, ((LinearLayout.LayoutParams) activity.findViewById(R.id.app1_consumo_bar_internet)
                .getLayoutParams()).weight, 0f);
        // After the tap, Registro holds the account "30012345", which differs from the line number
        // "04247654321" shown in textConsulta1.
        assertEquals("30012345", Registro.getAccount());
    }

    @Test
    public void anErrorAnswerOffersReintentarWhichOpensItAgain() throws Exception {
        HomeActivity activity = AccountList.open();
        // The token is ended before the tap, so the request made by the new fragment gets the
        // refusal answer.
        Session.endToken(activity);

        AccountList.tap(activity, 3);
        ConsultaDatosFragment first = (ConsultaDatosFragment) AccountList.shown(activity);
        // Both checks are needed because the dialog can already be showing before its message view
        // exists.
        Session.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ocurrio un error al cargar los datos, ¿Reintentar?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Reintentar", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Clearing the shared answer means the final check reads what the retry brought, not the
        // first failure.
        ParametrosWS.setRespuesta("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A dialog other than the first one shows that the retried request has produced its own
        // answer.
        Session.await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());

        ConsultaDatosFragment second = (ConsultaDatosFragment) AccountList.shown(activity);
        assertNotSame(first, second);
        // The retry builds a new fragment instance with the same numeroCuenta argument, instead of
        // reusing the first one.
        assertEquals("04247654321", second.getArguments().getString("numeroCuenta"));
        assertTrue(ParametrosWS.getRespuesta().contains("LCL-001-EXT-F002"));
    }

    @Test
    public void anErrorAnswerForTheQuotasOffersReintentar() throws Exception {
        // With these credentials the token stays valid, and row 3 fails in the quota answer
        // instead.
        HomeActivity activity = AccountList.open("23456789", "04141112233");
        AccountList.tap(activity, 3);
        assertTrue(AccountList.shown(activity) instanceof ConsultaDatosFragment);

        assertEquals("Ocurrio un error al cargar los datos, ¿Reintentar?", ConsultaFragmentTest.errorDialogMessage());
    }
}
