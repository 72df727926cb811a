/*
 * Runs an activity whose only content is a non-cancelable alert built from the title and message
 * that SMSReceiver left in its static fields. Pressing Aceptar finishes the activity, and nothing
 * else closes it.
 */
package com.lordalin.movistar.lite;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.lordalin.movistar.lite.utils.SMSReceiver;

/**
 * Shows the result of an SMS that SMSReceiver read: its title and message, or the SMS text itself
 * when there is no message.
 */
public class NotificationDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = SMSReceiver.notificationMessage;
        // The static message takes precedence; the extra under ERROR_MESSAGE_TAG is used only when
        // that message is empty.
        if (message.isEmpty()) {
            message = getIntent().getStringExtra(SMSReceiver.ERROR_MESSAGE_TAG);
        }
        new AlertDialog.Builder(this)
                .setTitle(SMSReceiver.notificationTitle)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
