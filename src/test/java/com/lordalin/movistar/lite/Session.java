/*
 * Test helper around the app's static session. reset clears Registro, ConsultaFragment.caso and
 * ParametrosWS and starts the gateway; type fills and submits the sign-in dialog; await idles the
 * main looper until a condition holds. signIn and endToken chain these into a full sign-in or a
 * token ending. Because this state is static it survives between tests, so every scenario calls
 * reset first.
 */
package com.lordalin.movistar.lite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.lordalin.movistar.lite.commons.Registro;
import com.lordalin.movistar.lite.controllers.LoginController;
import com.lordalin.movistar.lite.dominio.Cuentas;
import com.lordalin.movistar.lite.dominio.Usuario;
import com.lordalin.movistar.lite.fragments.ConsultaFragment;
import com.lordalin.movistar.lite.webservices.ParametrosWS;
import com.lordalin.movistar.lite.webservices.Recepcion;
import com.lordalin.movistar.lite.webservices.ResponseWebServiceInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import carrier.GatewayServer;
import carrier.SmsCenter;

/** Test helper: resets the session kept in static fields and signs in through HomeActivity. */
public class Session {

    public static void reset() throws Exception {
        Registro.setActivo(false);
        Registro.setToken("");
        Registro.setAccount("");
        Registro.setTipoCuenta("");
        Registro.setProductLine("");
        Registro.setCuentas(new ArrayList<Cuentas>());
        Registro.setRecepcion(null);
        ConsultaFragment.caso = 0;
        ParametrosWS.setObjeto("");
        ParametrosWS.setRespuesta("");
        // Drains any SMS left over from an earlier test.
        SmsCenter.takePending();
        GatewayServer.start(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper until done holds (background work included), at most 30 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // Runs up to 600 rounds of 50 ms, 30 s in all. Idling after each sleep runs callbacks
        // posted from background work, such as Recepcion.onPostExecute.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Types the cédula and the line in HomeActivity's sign-in dialog and presses its button. */
    public static void type(String cedula, String linea) {
        // Assumes the latest dialog is the sign-in dialog from askUser.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sign_in_cedula)).setText(cedula);
        ((EditText) dialog.findViewById(R.id.sign_in_linea)).setText(linea);
        // Clicking runs the listener that askUser attached, so the same checks and sign-in start
        // happen as for a user.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Starts HomeActivity and signs in with the line: the gateway's code SMS is delivered. */
    public static HomeActivity signIn(String cedula, String linea) throws Exception {
        reset();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        type(cedula, linea);
        // A non-empty respuesta means the gateway has answered and the code SMS is queued.
        await(() -> !ParametrosWS.getRespuesta().isEmpty());
        SmsCenter.deliverPending(activity);
        await(Registro::getActivo);
        return activity;
    }

    /** Ends the session's token at the gateway (LoginController.DisableToken), as a lapsed session. */
    public static void endToken(HomeActivity activity) throws Exception {
        // A one-element array, because the anonymous class can only capture effectively final
        // locals.
        final boolean[] ended = {false};
        // Placed in Registro before the call; the wait below ends only once this callback runs.
        Registro.setRecepcion(new Recepcion(activity, new ResponseWebServiceInterface() {
            @Override
            public void obtuvoCorrectamente(Object objeto) {
                ended[0] = true;
            }

            @Override
            public void noObtuvoCorrectamente(Object objeto) {
            }
        }));
        LoginController.DisableToken(Usuario.get_cellphone(), Registro.getToken(), activity);
        await(() -> ended[0]);
    }
}
