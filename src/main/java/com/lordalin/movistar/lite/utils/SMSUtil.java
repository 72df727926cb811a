/*
 * Sends one text through the default SmsManager, with the default service centre and no sent or
 * delivery intents, so no outcome is reported back.
 */
package com.lordalin.movistar.lite.utils;

import android.app.Activity;
import android.telephony.SmsManager;

/**
 * Sends SMS from the device's line.
 */
public class SMSUtil {

    public static void sendSMS(Activity activity, String message, String number) {
        SmsManager.getDefault().sendTextMessage(number, null, message, null, null);
    }
}
