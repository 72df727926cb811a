/*
 * Formats the current moment in the default locale, making a new SimpleDateFormat per call so no
 * instance is shared between threads. getDateFormat uses a 12-hour clock with an AM/PM marker;
 * getDateTime uses year-month-day order with a 24-hour clock.
 */
package com.lordalin.movistar.lite.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Current date and time as text.
 */
public class Hour {

    // The date stored with a notification.
    public static String getDateFormat() {
        return new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault()).format(new Date());
    }

    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
