/*
 * Tests the Consulta screen that HomeActivity's menu opens for the signed-in line. The tests check
 * its balance or debt ring, the data, minutes and SMS rings, the toggle between detail and
 * summary, the reading of the account list, the two kinds of failed answer, and an answer that
 * comes back after the user has left. openConsulta, errorDialogMessage, text and row are static
 * helpers that the other fragment tests also use. Each test picks a different line number so that
 * the gateway returns a different account shape.
 */
package com.lordalin.movistar.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.Session;
import com.lordalin.movistar.lite.commons.Registro;
import com.lordalin.movistar.lite.webservices.ParametrosWS;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import carrier.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class ConsultaFragmentTest {

    @After
    public void stopGateway() {
        GatewayServer.stop();
    }

    /** Opens Consulta from HomeActivity's menu and waits until the screen is filled. */
    static void openConsulta(HomeActivity activity) throws Exception {
        // The shared answer is cleared first, so a leftover answer from an earlier request cannot
        // be mistaken for this one.
        ParametrosWS.setRespuesta("");
        shadowOf(activity).clickMenuItem(R.id.action_consulta);
        // findViewById is null until the fragment's view exists, so that check has to come before
        // the text is read.
        Session.await(() -> activity.findViewById(R.id.circular_content_4) != null
                && !text(activity, R.id.circular_content_4).isEmpty());
        // Runs all main-looper work posted up to three seconds ahead before the test reads the
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Waits for the error dialog of a failed answer and gives its message. */
    static String errorDialogMessage() throws Exception {
        // getLatestDialog is null before any dialog has been shown, so the null check has to come
        // first.
        Session.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String row(ListView list, int position, int id) {
        ListAdapter adapter = list.getAdapter();
        // Builds a new row from the adapter with a null convertView and reads one TextView out of
        // it.
        return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBalanceOfTheUsersLineAndItsDetail() throws Exception {
        HomeActivity activity = Session.signIn("12345678", "04141234567");
        openConsulta(activity);

        assertEquals("04141234567", text(activity, R.id.textConsulta1));
        assertEquals("Fecha Corte 30/07/2025", text(activity, R.id.textConsulta2));
        assertEquals("Plan Prepago Plus", text(activity, R.id.textConsulta3));
        assertEquals("Saldo", text(activity, R.id.circular_heading_1));
        assertEquals("Bs 85.4", text(activity, R.id.circular_content_1));
        assertEquals("1250 MB", text(activity, R.id.circular_content_2));
        assertEquals("Total 3000 MB", text(activity, R.id.circular_total_2));
        assertEquals("35 Min", text(activity, R.id.circular_content_3));
        assertEquals("Total 100 Min", text(activity, R.id.circular_total_3));
        assertEquals("20 SMS", text(activity, R.id.circular_content_4));
        assertEquals("Total 50 SMS", text(activity, R.id.circular_total_4));
        // the data ring shows the share used, like the minutes ring: 1250 of 3000 MB
        float data = ((CircularProgressBar) activity.findViewById(R.id.circular_progress_2)).getProgress();
        // 1250 / 3000 × 100 = 41.666…, which is within the 0.01 tolerance of 41.67.
        assertEquals(41.67f, data, 0.01f);
        // 35 of 100 minutes gives a progress of exactly 35.
        assertEquals(35f, ((CircularProgressBar) activity.findViewById(R.id.circular_progress_3)).getProgress(), 0.01f);

        // Ver detalle hides layoutConsulta1 and shows layout_detalle; the resumen link at the end
        // reverses this.
        activity.findViewById(R.id.text_ver_detalle).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_detalle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutConsulta1).getVisibility());
        ListView detalle = (ListView) activity.findViewById(R.id.simpleListView);
        // The four rows are the club points first, then the quota rows, with index 3 being the
        // local SMS quota of 20.
        assertEquals(4, detalle.getAdapter().getCount());
        assertEquals("Puntos de Club", row(detalle, 0, R.id.nombre_detalle_cupos));
        assertEquals("1500", row(detalle, 0, R.id.cantidad_detalle_cupos));
        assertEquals("Datos nacionales:", row(detalle, 1, R.id.nombre_detalle_cupos));
        assertEquals("Sms locales:", row(detalle, 3, R.id.nombre_detalle_cupos));
        assertEquals("20", row(detalle, 3, R.id.cantidad_detalle_cupos));

        activity.findViewById(R.id.text_ver_resumen_cuenta).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_detalle).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutConsulta1).getVisibility());
    }

    @Test
    public void theFirstConsultaAfterSignInReadsTheAccountList() throws Exception {
        HomeActivity activity = Session.signIn("12345678", "04241234567");
        openConsulta(activity);

        // On this first Consulta after sign-in, Registro is filled with the 6 accounts and the
        // type POSTPAGO, and the first ring's heading becomes Deuda instead of Saldo.
        assertEquals(6, Registro.getCuentas().size());
        assertEquals("POSTPAGO", Registro.getTipoCuenta());
        assertEquals("Fecha Corte 15 DE CADA MES", text(activity, R.id.textConsulta2));
        assertEquals("Deuda", text(activity, R.id.circular_heading_1));
        assertEquals("Bs 250.5", text(activity, R.id.circular_content_1));
        assertEquals("3500 MB", text(activity, R.id.circular_content_2));
        assertEquals("Total 5000 MB", text(activity, R.id.circular_total_2));
    }

    @Test
    public void anAccountWithoutPointsShowsNoAplica() throws Exception {
        HomeActivity activity = Session.signIn("12345678", "04149876543");
        openConsulta(activity);

        activity.findViewById(R.id.text_ver_detalle).performClick();
        ListView detalle = (ListView) activity.findViewById(R.id.simpleListView);
        assertEquals("Puntos de Club", row(detalle, 0, R.id.nombre_detalle_cupos));
        // A missing points value shows as NO APLICA both in the row and in Registro.getPuntosClub.
        assertEquals("NO APLICA", row(detalle, 0, R.id.cantidad_detalle_cupos));
        assertEquals("NO APLICA", Registro.getPuntosClub());
    }

    @Test
    public void aFailedAnswerShowsTheErrorDialog() throws Exception {
        HomeActivity activity = Session.signIn("12345678", "04141234567");
        // The token is ended before the menu click, so the first request of Consulta is refused
        // with LCL-001-EXT-F002.
        Session.endToken(activity);

        shadowOf(activity).clickMenuItem(R.id.action_consulta);

        // This message reads "tus datos", not the "los datos" that ConsultaDatosFragment shows.
        assertEquals("Ocurrió un error al cargar tus datos", errorDialogMessage());
        assertTrue(ParametrosWS.getRespuesta().contains("LCL-001-EXT-F002"));
    }

    @Test
    public void anErrorAnswerForTheQuotasShowsTheErrorDialog() throws Exception {
        HomeActivity activity = Session.signIn("23456789", "04249998877");
        shadowOf(activity).clickMenuItem(R.id.action_consulta);

        assertEquals("Ocurrió un error al cargar tus datos", errorDialogMessage());
        // Here the token is valid and it is the quota answer that fails, recognised by "Oferta no
        // encontrada".
        assertTrue(ParametrosWS.getRespuesta().contains("Oferta no encontrada"));
    }

    @Test
    public void answersThatArriveAfterLeavingAskNothingMore() throws Exception {
        HomeActivity activity = Session.signIn("12345678", "04141234567");
        // Cleared so that the wait below can only be ended by the late accounts answer.
        ParametrosWS.setRespuesta("");
        // Notificaciones is opened before Consulta has had an answer
        shadowOf(activity).clickMenuItem(R.id.action_consulta);
        shadowOf(activity).clickMenuItem(R.id.action_notifications);

        // The accounts answer is awaited first, then two more seconds of wall-clock time, so that
        // any handling of it has time to run.
        Session.await(() -> ParametrosWS.getRespuesta().contains("\"accounts\""));
        long end = System.currentTimeMillis() + 2000;
        Session.await(() -> System.currentTimeMillis() > end);
        // The screen is still Notificaciones and the shared answer is still the accounts one, so
        // handling the late answer neither navigated nor produced a newer answer.
        assertTrue(AccountList.shown(activity) instanceof NotificationFragment);
        assertTrue(ParametrosWS.getRespuesta().contains("\"accounts\""));
    }
}
