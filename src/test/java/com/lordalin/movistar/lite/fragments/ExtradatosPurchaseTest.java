/*
 * Drives the Extradatos purchase flow of HomeActivity through Robolectric: typing a cédula,
 * tapping a package row's button, accepting the price dialog, then answering the permission
 * dialog. Every test starts from ExtradatosScreen.open, which resets static state and clears the
 * shadow SMS manager, so the last-sent SMS a test reads can only be its own. After each dialog
 * click the main looper is idled so the work queued by that click runs before the next dialog or
 * the SMS is read. askPermission bundles the first three steps for tests that only care about the
 * permission answer.
 */
package com.lordalin.movistar.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Purchase: a tapped package is confirmed, then sent by SMS to 72201 once the user allows it. */
@RunWith(RobolectricTestRunner.class)
public class ExtradatosPurchaseTest {

    /** Types the cédula, taps the row's button and accepts the price; returns the permission dialog. */
    static AlertDialog askPermission(HomeActivity activity, int row, String cedula) {
        ((EditText) activity.findViewById(R.id.cedulaExtradato)).setText(cedula);
        // The row index picks the package; in the accepted test below, row 1 is the 300MB package
        // priced at Bs.S 35,00.
        ExtradatosScreen.row(activity, row).findViewById(R.id.button_extradatos).performClick();
        // getLatestAlertDialog returns the most recently shown dialog, so reading it right after
        // the click yields the price confirmation.
        AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
        price.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the positive click queued on the main thread, so the dialog read next is the
        // one that click led to.
        shadowOf(Looper.getMainLooper()).idle();
        // This is the permission dialog; callers press its positive button to allow sending or its
        // negative one to refuse.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void permitirSendsThePackageAndCedulaTo72201() throws Exception {
        // Signs in with SMS permissions granted and shows the Extradatos screen, with the
        // last-sent SMS cleared.
        HomeActivity activity = ExtradatosScreen.open();
        ((EditText) activity.findViewById(R.id.cedulaExtradato)).setText("12345678");
        ExtradatosScreen.row(activity, 1).findViewById(R.id.button_extradatos).performClick();
        AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
        // The price message must name the package size and cost of row 1.
        assertEquals("¿Deseas activar el paquete de 300MB con un costo de Bs.S 35,00?",
                shadowOf(price).getMessage().toString());
        price.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Positive answer on the permission dialog; only this answer leads to an SMS.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // signIn cleared the last sent message, so anything read here was sent by this test.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("72201", sms.getDestinationAddress());
        // The text is the keyword, the package megas and the typed cédula, separated by single
        // spaces.
        assertEquals("EXTRADATOS 300 12345678", sms.getText());
        View confirmation = activity.findViewById(R.id.layout_extradatos_confirmacion);
        // Sending shows the confirmation layout, and its volver button hides it again with GONE
        // rather than INVISIBLE.
        assertEquals(View.VISIBLE, confirmation.getVisibility());
        activity.findViewById(R.id.button_extradato_confirmacion_volver).performClick();
        assertEquals(View.GONE, confirmation.getVisibility());
    }

    @Test
    public void noPermitirSendsNothing() throws Exception {
        HomeActivity activity = ExtradatosScreen.open();
        // Row 0 with a valid eight-digit cédula reaches the permission dialog the same way as the
        // accepted purchase.
        AlertDialog permission = askPermission(activity, 0, "12345678");

        permission.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Refusing shows a failure dialog instead of sending.
        assertEquals("No hemos podido finalizar tu transacción",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Null proves no SMS went out, because signIn cleared the last sent message.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void anEmptyOrShortCedulaIsRefused() throws Exception {
        HomeActivity activity = ExtradatosScreen.open();
        EditText cedula = (EditText) activity.findViewById(R.id.cedulaExtradato);

        // Tapping the row's frame with the cédula empty is refused with its own toast.
        ExtradatosScreen.row(activity, 0).findViewById(R.id.frame_extradatos).performClick();
        assertEquals("Debe escribir su cédula.", ShadowToast.getTextOfLatestToast());
        // Five digits are not empty but are still refused as an invalid cédula.
        cedula.setText("12345");
        ExtradatosScreen.row(activity, 0).findViewById(R.id.button_extradatos).performClick();
        assertEquals("Debe escribir una cédula válida.", ShadowToast.getTextOfLatestToast());

        // Neither refused tap opened a price dialog or sent anything.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }
}
