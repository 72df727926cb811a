/*
 * Drives HomeActivity's sign-in dialog against a local gateway and SMS centre. The tests check
 * what a full sign-in stores, that the code is found in an SMS carrying extra text, and that an
 * empty field sends nothing.
 */
package com.lordalin.movistar.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;

import com.lordalin.movistar.lite.commons.Registro;
import com.lordalin.movistar.lite.dominio.Usuario;
import com.lordalin.movistar.lite.webservices.ParametrosWS;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import carrier.GatewayServer;
import carrier.SmsCenter;

@RunWith(RobolectricTestRunner.class)
public class HomeActivitySignInTest {

    @After
    public void stopGateway() {
        GatewayServer.stop();
    }

    @Test
    public void typedCedulaAndLineAndTheCodeSmsStoreTheToken() throws Exception {
        Session.signIn("12345678", "04141234567");

        assertEquals("12345678", Usuario.get_cedula());
        // 04141234567 loses its first two digits, giving 141234567 in both Usuario and Registro.
        assertEquals("141234567", Usuario.get_cellphone());
        assertEquals("141234567", Registro.getAccount());
        assertTrue(Registro.getActivo());
        assertFalse(Registro.getToken().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCodeIsReadFromAnSmsThatAlsoGivesItsValidity() throws Exception {
        Session.reset();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Session.type("12345678", "04141234567");
        // Waits for the gateway's answer; after it, the code SMS is pending.
        Session.await(() -> !ParametrosWS.getRespuesta().isEmpty());

        String[] sms = SmsCenter.takePending().get(0);
        // The third entry of the pending SMS is delivered with a validity note appended, so the
        // code must be picked out of a longer text.
        SmsCenter.deliver(activity, sms[0], sms[2] + ", valido por 5 minutos");
        Session.await(Registro::getActivo);
        assertFalse(Registro.getToken().isEmpty());
    }

    @Test
    public void anEmptyFieldIsRefusedAndNothingIsSent() throws Exception {
        Session.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();

        Session.type("12345678", "");
        // A supplier that is already true just idles the main looper once.
        Session.await(() -> true);

        assertEquals("Escribe tu cédula y tu número de línea", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // An empty ParametrosWS body and no pending SMS show that the click returned before any
        // request was made.
        assertEquals("", ParametrosWS.getObjeto());
        assertTrue(SmsCenter.takePending().isEmpty());
        assertFalse(Registro.getActivo());
    }
}
