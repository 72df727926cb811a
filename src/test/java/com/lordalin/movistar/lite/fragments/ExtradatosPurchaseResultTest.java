/*
 * Tests how the reply to an Extradatos purchase reaches the user. buyAndAnswer confirms the first
 * package with a given cédula, lets the SMS go out, then has SmsCenter answer it from the address
 * and text that were sent. With Extradatos still on screen, the reply starts NotificationDialog,
 * which shows it as a dialog. After leaving Extradatos, the reply is posted as a notification
 * instead. The cédula picks the outcome: 12345678 succeeds and 11111111 lacks balance.
 */
package com.lordalin.movistar.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.NotificationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import carrier.SmsCenter;

/** Purchase result: the reply of 72201 reaches SMSReceiver, which shows it in NotificationDialog or a notification. */
@RunWith(RobolectricTestRunner.class)
public class ExtradatosPurchaseResultTest {

    /** Buys the first package with the cédula and lets the carrier answer the SMS the app sent. */
    private static void buyAndAnswer(HomeActivity activity, String cedula, boolean leaveExtradatos) {
        // Pressing the positive button of the permission dialog for row 0 confirms the purchase
        // and makes the app send the SMS.
        ExtradatosPurchaseTest.askPermission(activity, 0, cedula).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (leaveExtradatos) {
            // Back is pressed after the SMS has gone out but before the answer arrives, so the
            // reply finds Extradatos no longer on screen.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The answer is addressed back from the destination of the last SMS sent, with its text,
        // so it matches what the app actually sent.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        SmsCenter.answer(activity, sms.getDestinationAddress(), sms.getText());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withExtradatosOnScreenNotificationDialogShowsTheResult() throws Exception {
        HomeActivity activity = ExtradatosScreen.open();

        buyAndAnswer(activity, "12345678", false);

        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(NotificationDialog.class.getName(), started.getComponent().getClassName());
        String title = "El servicio de extradatos se ha realizado con éxito";
        String reply = "La activacion del Extradatos 100MB ha sido realizada con exito. Costo Bs.S 15.00, "
                + "saldo disponible Bs.S 70.40.";
        // NotificationDialog receives the reply as an extra whose key is the title text itself.
        assertEquals(reply, started.getStringExtra(title));
        // NotificationDialog is built from the captured intent, so the dialog it shows can be read
        // back.
        Robolectric.buildActivity(NotificationDialog.class, started).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(reply, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void elsewhereANotificationGivesTheResult() throws Exception {
        HomeActivity activity = ExtradatosScreen.open();

        buyAndAnswer(activity, "11111111", true);

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification carries the failure reply as its title and text.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("El servicio de extradatos no se pudo realizar",
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Actualmente no posees suficiente saldo para realizar la activacion del Extradatos 100MB.",
                notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
