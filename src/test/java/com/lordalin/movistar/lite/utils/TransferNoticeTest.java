/*
 * Delivers three texts through SmsCenter and reads the notification each one posts. The foreground
 * flag of TransferenciaFragment and the listener bound to SMSReceiver are static, so both are
 * reset before the activity is built and the first text arrives.
 */
package com.lordalin.movistar.lite.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.fragments.TransferenciaFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import carrier.SmsCenter;

/** Transfer notice: an SMS from 7878 (or a transfer confirmation from 811) posts a notification with the title and message SMSReceiver gives it. */
@RunWith(RobolectricTestRunner.class)
public class TransferNoticeTest {

    /**
     * Returns the notification posted under id 0; the three checks below all read id 0, so each
     * text's notice is expected to replace the previous one under that id.
     */
    private static Notification receive(HomeActivity activity, String from, String text) {
        SmsCenter.deliver(activity, from, text);
        // The broadcast sent by deliver is handled on the main looper; idling runs the receivers
        // before the notification manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void aReceivedTransferARefusalAndAConfirmationFrom811ArePostedAsNotifications() {
        TransferenciaFragment.mIsInForegroundMode = false;
        SMSReceiver.bindListener(null);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The SMS permissions are granted after setup but before the first text, so they are in
        // place for every delivery below.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS);

        Notification received = receive(activity, "7878", "Movistar le informa que 04241234567 le ha transferido BsS 50,00 a su linea.");
        assertEquals("Transferencia exitosa!", received.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Se ha realizado la transferencia exitosamente", received.extras.getString(Notification.EXTRA_TEXT));

        Notification refused = receive(activity, "7878", "Movistar le informa que su saldo es insuficiente para realizar la transferencia.");
        assertEquals("Transferencia cancelada!", refused.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("El saldo es insuficiente para realizar la transferencia solicitada",
                refused.extras.getString(Notification.EXTRA_TEXT));

        // For the confirmation from 811 only the title is checked, not the message.
        Notification confirmed = receive(activity, "811", "Movistar le informa que su transferencia ID 4471 de BsS 20,00 fue procesada.");
        assertEquals("Transferencia exitosa!", confirmed.extras.getString(Notification.EXTRA_TITLE));
    }
}
