/*
 * Reads and writes the app's stored settings in a SharedPreferences object that the caller passes
 * in, keeping no state of its own besides key names, fixed values and defaults. Each setter opens
 * an editor, puts one or more values and commits, so the write reaches storage before the call
 * returns. Each getter returns a fixed default when its key was never written. Most values, counts
 * and dates included, are kept as strings that callers must parse.
 */
package com.lordalin.movistar.lite.helpers;

import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    public static final String PREFS_NAME = "MovistarPrefsFile";
    /**
     * Keys for the remembered login, the password and the remember flag; setCredentials writes the
     * first two together.
     */
    public static final String SETTINGS_REMEMBER_LOGIN = "login";
    public static final String SETTINGS_REMEMBER_PSWD = "passw";
    public static final String SETTINGS_REMEMBER_CREDENTIALS = "remember";

    public static final String SETTINGS_NICKNAME_USER = "nickname";
    // indica si es prepago ó pospago
    public static final String SETTINGS_PLATAFORMA_TAG = "platform";
    /**
     * These are the intended platform values, but setUserPlataform stores any string it is given,
     * so nothing limits the key to these two.
     */
    public static final String SETTINGS_PLATAFORMA_PREPAGO = "prepago";
    public static final String SETTINGS_PLATAFORMA_POSPAGO = "pospago";
    // indica el numero de telefono del usuario
    public static final String SETTINGS_PHONE_NUMBER_TAG = "numero_telf";
    /**
     * Shared fallback for the platform, phone number, balance, data and status error getters, so a
     * caller cannot tell an unset key from this literal having been saved.
     */
    public static final String SETTINGS_PHONE_NOT_AVAILABLE = "no_disponible";
    // indica si el numero es guardado
    public static final String SETTINGS_SAVED_NUMBER_TAG = "numero_telf_guardado";
    public static final String SETTINGS_SAVED_NOTIFY_INSTALL_TAG = "notificar_instalacion";
    //Saldo  y datos del usiario
    public static final String SETTINGS_SALDO_ACTUAL = "saldo_actual";
    public static final String SETTINGS_DATOS_ACTUAL = "datos_actual";

    public static final String SETTINGS_VERSION_APP = "version_app";
    //Notificaion diaria
    public static final String SETTINGS_NOTIFICATION_DAY_USER = "notification_day";
    public static final String SETTINGS_LAST_NOTIFICATION_USER = "last_notification";

    public static final String SETTINGS_LAST_CONNECTION_USER = "last_conection";

    public static final String SETTINGS_TYPE_NETWORK_USER = "network";

    public static final String SETTINGS_LAST_CLAIM_USER = "last_claim";
    public static final String SETTINGS_TIMES_CLAIM_USER = "times_claim";

    //Conexion al servicio
    public static final String SETTINGS_STATUS_TIME = "status_time";
    /**
     * Default returned by getStatusTime, held as a string rather than a number.
     */
    public static final String SETTINGS_STATUS_DEFAULT_TIME = "300";
    /**
     * Default in year/month/day hour:minute:second form, returned by both getStatusLastUpdate and
     * getLastConnectionUser.
     */
    public static final String SETTINGS_STATUS_DEFAULT_DATE = "2015/09/20 01:00:00";
    public static final String SETTINGS_STATUS_LASTUPDATE = "status_last_update";
    public static final String SETTINGS_STATUS_ERROR = "status_error";

    /**
     * commit writes synchronously and returns whether it succeeded; that result is ignored here
     * and in every setter below.
     */
    public static void setUserPlataform(SharedPreferences settings, String platform) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SETTINGS_PLATAFORMA_TAG, platform);
        editor.commit();
    }

    /**
     * Falls back to SETTINGS_PHONE_NOT_AVAILABLE rather than either platform value, so an unset
     * platform reads as neither prepago nor pospago.
     */
    public static String getUserPlataform(SharedPreferences settings) {
        return settings.getString(SETTINGS_PLATAFORMA_TAG,
                SETTINGS_PHONE_NOT_AVAILABLE);
    }

    public static void setUserPhoneNumber(SharedPreferences settings, String phoneNumber) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SETTINGS_PHONE_NUMBER_TAG, phoneNumber);
        editor.commit();
    }

    public static String getUserPhoneNumber(SharedPreferences settings) {
        return settings.getString(SETTINGS_PHONE_NUMBER_TAG,
                SETTINGS_PHONE_NOT_AVAILABLE);
    }

    public static void setSavedPhoneNumber(SharedPreferences settings, boolean isSaved) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SETTINGS_SAVED_NUMBER_TAG, isSaved);
        editor.commit();
    }

    /**
     * The return type is a boxed Boolean, but getBoolean always yields a value, false when the key
     * was never set, so the result is never null.
     */
    public static Boolean isSavedPhoneNumber(SharedPreferences settings) {
        return settings.getBoolean(SETTINGS_SAVED_NUMBER_TAG, false);
    }

    public static void setSavedNotifyInstall(SharedPreferences settings, boolean isSaved) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SETTINGS_SAVED_NOTIFY_INSTALL_TAG, isSaved);
        editor.commit();
    }

    public static Boolean isSavedNotifyInstall(SharedPreferences settings) {
        return settings.getBoolean(SETTINGS_SAVED_NOTIFY_INSTALL_TAG, false);
    }

    public static void setUserSaldo(SharedPreferences settings, String saldo) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SETTINGS_SALDO_ACTUAL, saldo);
        editor.commit();
    }

    public static String getUserSaldo(SharedPreferences settings) {
        return settings.getString(SETTINGS_SALDO_ACTUAL, SETTINGS_PHONE_NOT_AVAILABLE);
    }

    public static void setUserDatos(SharedPreferences settings, String datos) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SETTINGS_DATOS_ACTUAL, datos);
        editor.commit();
    }

    public static String getUserDatos(SharedPreferences settings) {
        return settings.getString(SETTINGS_DATOS_ACTUAL, SETTINGS_PHONE_NOT_AVAILABLE);
    }

    //Conexion a servicio
    public static void setStatus(SharedPreferences settings, String time, String error, String updated) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SETTINGS_STATUS_TIME, time);
        editor.putString(SETTINGS_STATUS_LASTUPDATE, updated);
        editor.putString(SETTINGS_STATUS_ERROR, error);
        editor.commit();
    }

    public static String getStatusTime(SharedPreferences settings) {
        return settings.getString(SETTINGS_STATUS_TIME, SETTINGS_STATUS_DEFAULT_TIME);
    }

    public static String getStatusLastUpdate(SharedPreferences settings) {
        return settings.getString(SETTINGS_STATUS_LASTUPDATE, SETTINGS_STATUS_DEFAULT_DATE);
    }

    public static String getStatusError(SharedPreferences settings) {
        return settings.getString(SETTINGS_STATUS_ERROR, SETTINGS_PHONE_NOT_AVAILABLE);
    }

    public static void setRemember(SharedPreferences settings, String rememberString) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SETTINGS_REMEMBER_CREDENTIALS, rememberString);
        editor.commit();
    }

    /**
     * Returns the string "-1" when the flag was never saved.
     */
    public static String getRemember(SharedPreferences settings) {
        return settings.getString(SETTINGS_REMEMBER_CREDENTIALS, "-1");
    }

    /**
     * Login and password go into one editor and one commit, so both are replaced together; they
     * are stored exactly as given.
     */
    public static void setCredentials(SharedPreferences settings, String userTag, String passwTag) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SETTINGS_REMEMBER_LOGIN, userTag);
        editor.putString(SETTINGS_REMEMBER_PSWD, passwTag);
        editor.commit();
    }

    public static String getLogin(SharedPreferences settings) {
        return settings.getString(SETTINGS_REMEMBER_LOGIN, "");
    }

    public static String getPasswd(SharedPreferences settings) {
        return settings.getString(SETTINGS_REMEMBER_PSWD, "");
    }

    public static void setLastConnectionUser(SharedPreferences settings, String lastCon) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SETTINGS_LAST_CONNECTION_USER, lastCon);
        editor.commit();
    }

    /**
     * Uses SETTINGS_STATUS_DEFAULT_DATE as its default, so a user with no saved connection reads
     * the same time as an unset status update.
     */
    public static String getLastConnectionUser(SharedPreferences settings) {
        return settings.getString(SETTINGS_LAST_CONNECTION_USER, SETTINGS_STATUS_DEFAULT_DATE);
    }

    public static void setDayNotification(SharedPreferences settings, String dayNot) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SETTINGS_NOTIFICATION_DAY_USER, dayNot);
        editor.commit();
    }

    public static String getDayNotification(SharedPreferences settings) {
        // The day is stored as a string, and "-1" is returned when none has been set.
        return settings.getString(SETTINGS_NOTIFICATION_DAY_USER, "-1");
    }

    public static void setLastDateNotification(SharedPreferences settings, String lDateNot) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SETTINGS_LAST_NOTIFICATION_USER, lDateNot);
        editor.commit();
    }

    public static String getLastDateNotification(SharedPreferences settings) {
        // This default has only the date part, unlike SETTINGS_STATUS_DEFAULT_DATE, so a parser of
        // this value must accept the shorter form.
        return settings.getString(SETTINGS_LAST_NOTIFICATION_USER, "2015/09/20");
    }

    public static void setNetworkUser(SharedPreferences settings, String network) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SETTINGS_TYPE_NETWORK_USER, network);
        editor.commit();
    }

    public static String getNetworkUser(SharedPreferences settings) {
        // The literal has the same text as SETTINGS_PHONE_NOT_AVAILABLE but is written out, so
        // changing that constant leaves this default as it is.
        return settings.getString(SETTINGS_TYPE_NETWORK_USER, "no_disponible");
    }

    public static void setLastDateClaim(SharedPreferences settings, String lastClaim) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SETTINGS_LAST_CLAIM_USER, lastClaim);
        editor.commit();
    }

    public static String getLastDateClaim(SharedPreferences settings) {
        // The default is a date-only string in the same year/month/day form as
        // getLastDateNotification.
        return settings.getString(SETTINGS_LAST_CLAIM_USER, "2016/04/10");
    }

    public static void setTimesClaim(SharedPreferences settings, String times) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SETTINGS_TIMES_CLAIM_USER, times);
        editor.commit();
    }

    /**
     * The count is a string: a caller must parse the default "0" to 0 before adding, then save the
     * new total as text, for example "1".
     */
    public static String getTimesClaim(SharedPreferences settings) {
        return settings.getString(SETTINGS_TIMES_CLAIM_USER, "0");
    }

    public static void setVersionApp(SharedPreferences settings, String version) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SETTINGS_VERSION_APP, version);
        editor.commit();
    }

    public static String getVersionApp(SharedPreferences settings) {
        // Returns "0" when no version has been saved; the value is compared or parsed by the
        // caller.
        return settings.getString(SETTINGS_VERSION_APP, "0");
    }

    public static void setNicknameUser(SharedPreferences settings, String nickname) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SETTINGS_NICKNAME_USER, nickname);
        editor.commit();
    }

    public static String getNicknameUser(SharedPreferences settings) {
        // The nickname also defaults to "0", the same text as an unset version or claim count.
        return settings.getString(SETTINGS_NICKNAME_USER, "0");
    }

}
