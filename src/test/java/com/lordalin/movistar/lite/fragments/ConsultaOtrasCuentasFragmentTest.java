/*
 * Tests ConsultaOtrasCuentasFragment, the screen opened for another line from the account list.
 * openOther signs in with the default line, taps a row and waits until the rings are filled;
 * ConsultaVPFragment1_OtrasCtasTest reuses it. The tests cover the fields and detail list of one
 * line, a quota error for another user, and an answer that arrives after Back has been pressed.
 */
package com.lordalin.movistar.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.Session;
import com.lordalin.movistar.lite.webservices.ParametrosWS;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import carrier.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class ConsultaOtrasCuentasFragmentTest {

    @After
    public void stopGateway() {
        GatewayServer.stop();
    }

    static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row of another line and waits for its screen with the rings. */
    static HomeActivity openOther(int position) throws Exception {
        HomeActivity activity = AccountList.open();
        AccountList.tap(activity, position);
        // Rows other than 3 open this fragment instead of ConsultaDatosFragment.
        assertTrue(AccountList.shown(activity) instanceof ConsultaOtrasCuentasFragment);
        Session.await(() -> activity.findViewById(R.id.circular_content_4) != null
                && !text(activity, R.id.circular_content_4).isEmpty());
        // Runs main-looper work posted up to three seconds ahead before any view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    @Test
    public void anotherLineShowsItsNumberRingsAndDetail() throws Exception {
        HomeActivity activity = openOther(1);

        assertEquals("04241234567", text(activity, R.id.textConsulta1_otrasCtas));
        assertEquals("Fecha Corte 15 DE CADA MES", text(activity, R.id.textConsulta2_otrasCtas));
        assertEquals("Plan Total 5GB", text(activity, R.id.textConsulta3_otrasCtas));
        assertEquals("Deuda", text(activity, R.id.circular_heading_1));
        assertEquals("Bs 250.5", text(activity, R.id.circular_content_1));
        assertEquals("Total 5 MB", text(activity, R.id.circular_total_2));
        // the data ring shows the share used: 3.5 of 5
        assertEquals(70f, ((CircularProgressBar) activity.findViewById(R.id.circular_progress_2)).getProgress(), 0.01f);
        assertEquals("120 Min", text(activity, R.id.circular_content_3));
        assertEquals("Total 300 Min", text(activity, R.id.circular_total_3));
        assertEquals("40 SMS", text(activity, R.id.circular_content_4));
        assertEquals("Total 100 SMS", text(activity, R.id.circular_total_4));
        // The title stays "Consulta" on this screen even though it shows another line.
        assertEquals("Consulta", HomeActivity.mTitle.getText().toString());

        activity.findViewById(R.id.text_ver_detalle).performClick();
        ListView detalle = (ListView) activity.findViewById(R.id.simpleListView);
        assertEquals(4, detalle.getAdapter().getCount());
        assertEquals("Puntos de Club", ConsultaFragmentTest.row(detalle, 0, R.id.nombre_detalle_cupos));
        assertEquals("3200", ConsultaFragmentTest.row(detalle, 0, R.id.cantidad_detalle_cupos));
        assertEquals("Sms toda red:", ConsultaFragmentTest.row(detalle, 3, R.id.nombre_detalle_cupos));
    }

    @Test
    public void anErrorAnswerForTheQuotasShowsTheErrorDialog() throws Exception {
        HomeActivity activity = AccountList.open("23456789", "04141112233");
        // For this user, row 2 fails in the quota answer, whereas row 3 opens
        // ConsultaDatosFragment and fails there.
        AccountList.tap(activity, 2);
        assertTrue(AccountList.shown(activity) instanceof ConsultaOtrasCuentasFragment);

        assertEquals("Ocurrió un error al cargar tus datos", ConsultaFragmentTest.errorDialogMessage());
    }

    @Test
    public void answersThatArriveAfterGoingBackAskNothingMore() throws Exception {
        HomeActivity activity = AccountList.open();
        // Cleared so that the wait below can only be ended by the answer of this request.
        ParametrosWS.setRespuesta("");
        // Back is pressed before the other line's screen has had an answer
        AccountList.list(activity).performItemClick(AccountList.row(activity, 1), 1, 1);
        activity.onBackPressed();

        Session.await(() -> ParametrosWS.getRespuesta().contains("financialSummary"));
        long end = System.currentTimeMillis() + 2000;
        Session.await(() -> System.currentTimeMillis() > end);
        // Two seconds after the late answer, the list is still shown and the answer has not been
        // replaced, so the late answer led to no further navigation or request.
        assertTrue(AccountList.shown(activity) instanceof ListConsultaCuentasAsociadas);
        assertTrue(ParametrosWS.getRespuesta().contains("financialSummary"));
    }
}
