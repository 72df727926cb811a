/*
 * Receives incoming SMS broadcasts, first handing each message part's raw text to a statically
 * bound listener, then sorting the parts into transfer or extradatos outcomes by sender code and
 * fixed phrases. Each part's body is appended to a running string for the broadcast, and that
 * whole string is tested against an ordered chain of contains checks. Most matched outcomes log a
 * Firebase Analytics event and set the shared static notificationTitle and notificationMessage.
 * When a result is to be shown, it posts a system notification that opens NotificationDialog, or
 * starts NotificationDialog directly when the matching fragment reports foreground mode.
 * bindListener must be called before a broadcast arrives for the listener to receive anything.
 */
package com.lordalin.movistar.lite.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lordalin.movistar.lite.InterfazSmsListener;
import com.lordalin.movistar.lite.NotificationDialog;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.fragments.ExtradatosFragment;
import com.lordalin.movistar.lite.fragments.TransferenciaFragment;
import com.lordalin.movistar.lite.helpers.eventLogs;

public class SMSReceiver extends BroadcastReceiver {


    /**
     * Extra key under which the accumulated SMS text is put into every NotificationDialog intent
     * built below, whether it is shown through a notification or started directly.
     */
    public static final String ERROR_MESSAGE_TAG = "errorMessage";
    public static final String MESSAGE_TAG = "message";

    /**
     * Static and public, so the value is shared by every receiver instance and persists between
     * broadcasts; the branches below write it and the notification or dialog code then reads it.
     */
    public static String notificationTitle = "";
    public static String notificationMessage = "";

    /**
     * Reassigned with FirebaseAnalytics.getInstance(context) inside each branch that logs, just
     * before logEvent, so no earlier call is needed to set it up.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    private static final String MANTENIMIENTO = "El servicio de consulta de Paqueticos Tv de Movistar se encuentra en mantenimiento";

    private static final String CUENTA_RECIBIDA = "Tu cuenta de Movistar TV";

    private static final String CEDULA_INVALIDA = "Movistar te informa que la cedula ingresada";


    private static final String LOG_TAG = "SMSReceiver";

    /**
     * Each EXTRADATOS_ text is matched with String.contains against the accumulated body, so the
     * received wording must match exactly, including case, spacing and punctuation; for example
     * the lowercase start of EXTRADATOS_CUENTA_DESCONECTADA and the double space in
     * EXTRADATOS_EN_PROCESO_ACTIVACION must both appear as written.
     */
    private final String EXTRADATOS_CONDICION_INVALIDA = "Tu cuenta no cumple las condiciones del servicio." +
            " Para mayor informacion consulta www.movistar.com.ve seccion Servicios";

    private final String EXTRADATOS_LINEA_BLOQUEADA = "Tu linea fue bloqueada por robo o extravio";

    private final String EXTRADATOS_CUENTA_DESCONECTADA = "tu linea se encuentra desconectada. Para " +
            "mayor informacion te invitamos a visitar uno de nuestros Centro de Servicio.";

    private final String EXTRADATOS_CREDITO_IMPROCEDENTE = "Movistar te informa que tu Analisis de Credito fue improcedente. Visita un Centro de " +
            "Servicio para solventar el caso";

    private final String EXTRADATOS_DEUDA_PENDIENTE = "Actualmente la cuenta posee una deuda";

    private final String EXTRADATOS_SALDO_PENDIENTE = "Actualmente no posees suficiente saldo " +
            "para realizar la activacion";

    private final String EXTRADATOS_DOC_INVALIDO = "El documento de identidad que ingresaste es invalido," +
            " por favor intenta de nuevo.";

    private final String EXTRADATOS_CUENTA_INHABILITADA = "Tu cuenta no se encuentra habilitada para realizar" +
            " esta operacion. Para mayor informacion contacta a tu asesor corporativo.";

    private final String EXTRADATOS_CONDICION_SERVICIO = "Tu cuenta no cumple las condiciones del servicio." +
            " Para mayor informacion contacta a tu asesor de cuenta marcando el *Negocios";

    private final String EXTRADATOS_EN_PROCESO_ACTIVACION = "En este momento no se puede procesar la " +
            "transaccion porque ya posees una pendiente,  espera por favor.";

    private final String EXTRADATOS_EXISTE_EXTRADATO_SELECC = "El extradatos seleccionado ya se " +
            "encuentra activo en tu cuenta";

    /**
     * Used together with EXTRADATOS_EXISTE_EXTRADATO2 in two separate contains calls, so any text,
     * such as a date, may sit between them, and their order in the message is not checked.
     */
    private final String EXTRADATOS_EXISTE_EXTRADATO = "Movistar te informa que debe esperar hasta el";

    private final String EXTRADATOS_EXISTE_EXTRADATO2 = " para comprar nuevamente un servicio";

    private final String EXTRADATOS_SEGURIDAD = "Movistar te informa que por razones de seguridad, " +
            "en estos momentos no puede realizar la transaccion";

    /**
     * Paired with EXTRADATOS_EXITO2; this part ends in a space and the other has none at its
     * start, so the varying text between them, if any, must supply the separating space.
     */
    private final String EXTRADATOS_EXITO = "La activacion del Extradatos ";

    private final String EXTRADATOS_EXITO2 = "ha sido realizada con exito.";

    private final String EXTRADATOS_ERROR_PROCESO = "Tu solicitud no pudo ser procesada, por favor" +
            " intenta mas tarde";

    private final String EXTRADATOS_EN_PROCESO = "Movistar te informa que tu solicitud esta en proceso";

    private final String EXTRADATOS_FORMATO_INVALIDO = "Formato no valido. Recuerde enviar la palabra" +
            " Extradatos seguido del tipo y documento de identidad. Ej: Extradatos 50 123456789.";

    private final String EXTRADATOS_IN_PROCESS = "Movistar te informa solicitud en proceso espere " +
            "mensaje de validacion.";

    private final String EXTRADATOS_ACTIVACION = "Estimado cliente, se realizara la activacion de EXTRADATOS";

    /**
     * The text must appear verbatim in the SMS. The notification shows a reworded version.
     */
    private final String EXTRADATOS_MENSAJE_INICIAL = "Te restan 10MB de tu cupo! Compra mas MB a precio promocional por SMS";

    private final String EXTRADATOS_ACTIVACION_EXITO = "Se activaron Servicios en tu cuenta, consulta el detalle en Mi Movistar o en tu correo electronico";


    private final String PLANES_1 = "(1/2)";

    private final String PLANES_2 = "(2/2)";

    private final String PLANES_3 = "(1/3)";

    private final String PLANES_4 = "(2/3)";

    private final String PLANES_5 = "(3/3)";

    /**
     * Static, set only through bindListener and shared by all receiver instances; onReceive calls
     * it once per message part of every SMS it handles, whatever the sender.
     */
    private static InterfazSmsListener mListener;

    /**
     * Makes two passes over the same pdus: the first, inside a try, forwards each part's body to
     * mListener and only logs failures; the second rebuilds the SmsMessage objects outside the try
     * and classifies them by sender and text.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onReceive(Context context, Intent intent) {
        String mensajeRecibido;

        // May be null; only the listener pass below checks for that before reading the pdus.
        Bundle data = intent.getExtras();
        try {
            // The action test gates only the listener pass; the classification below runs without
            // it.
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                if (data != null) {
                    // The pdus extra holds one byte array per message part, so a long text sent as
                    // two parts gives two entries here.
                    Object[] pdus = (Object[]) data.get("pdus");
                    for (int i = 0; i < pdus.length; i++) {
                        SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        mensajeRecibido = smsMessage.getMessageBody();
                        // The listener gets each part as a separate call rather than the joined
                        // text; a two-part SMS therefore produces two calls with half the text
                        // each.
                        mListener.messageReceived(mensajeRecibido);
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception from the listener pass ends up here and is only logged, so control
            // still reaches the classification below.
            Log.e("Catch", " - Catch de sms receiver, data es null");
        }

        // The pdus are read again here, independent of the first pass, so classification does not
        // depend on the listener having succeeded.
        Object[] pdus = (Object[]) data.get("pdus");
        // One SmsMessage slot per part; a single short SMS gives an array of length 1.
        SmsMessage[] msgs = new SmsMessage[pdus.length];

        // Get message
        for (int i = 0; i < pdus.length; i++) {
            msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
        }

        // Starts empty for each broadcast and gains each part's body, in order, in whichever
        // branch handles that part; parts from senders matching neither branch are not appended.
        // For parts A and B from 811 it holds A after the first and A+B after the second.
        String currentErrorMessage = "";

        for (SmsMessage msg : msgs) {
            // Compared with equals against fixed codes, so only an exact match of the whole
            // address selects a branch; any other address leaves the part unhandled.
            String sender = msg.getOriginatingAddress();

            // A message from 811 takes this transfer branch when the text gathered so far, this
            // part included, contains the transfer-ID phrase. Other 811 messages go to the
            // extradatos branch below, which also lists 811.
            if (sender.equals("7878") || (sender.equals("811") && (currentErrorMessage + msg.getMessageBody()).contains("Movistar le informa que su transferencia ID"))) {
                //------------------------ SMS DE TRANSFERENCIA

                new eventLogs();

                // The extras set on this intent travel either inside the notification's
                // PendingIntent or with the direct start of NotificationDialog below.
                Intent notIntent = new Intent(context, NotificationDialog.class);
                // The same concatenation was tested in the branch condition, so for an 811 part
                // the stored text is exactly the text that contained the transfer-ID phrase.
                // Example: if part one ends in "su transferencia" and part two begins "ID", part
                // one goes to the extradatos branch and is appended there, and part two then
                // matches here.
                currentErrorMessage = currentErrorMessage + msg.getMessageBody();
                // The extra is set before classification, so the dialog gets the full accumulated
                // text whichever rule matches, including the fallback.
                notIntent.putExtra(ERROR_MESSAGE_TAG, currentErrorMessage);

                // True means a result is shown to the user, either as a notification or as the
                // dialog. False means nothing is shown.
                boolean showResult = true;

                // Rules are tested in order and the first match wins over the whole accumulated
                // text. Example: a text holding both "clave colocada es invalida" and "ha sido
                // realizada" reports an invalid key, because that rule comes before the success
                // rule.
                if (currentErrorMessage.contains("razones de seguridad Ud. Ha sido bloqueado")) {  //acceso bloqueado por intentos fallidos de la clave
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_clave_bloqueada");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Error Transferencia");
                    mFirebaseAnalytics.logEvent("transferencia", bundle);
                    notificationTitle = "Transferencia cancelada : Clave bloqueada";
                    notificationMessage = "M\u00e1ximo de intentos fallidos, contactar 811";
                } else if (currentErrorMessage.contains("excedido el numero de transferencias")) {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_excede_num_trans_mensuales");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Error de Transferencia");
                    mFirebaseAnalytics.logEvent("transferencia", bundle);
                    notificationTitle = "Transferencia cancelada";
                    notificationMessage = "M\u00e1ximo de transferencias mensuales alcanzada.";
                } else if (currentErrorMessage.contains("cuenta no est\u00e1 habilitada")) {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_cuenta_inactiva");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Error de Transferencia");
                    mFirebaseAnalytics.logEvent("transferencia", bundle);
                    notificationTitle = "Transferencia cancelada";
                    notificationMessage = "La cuenta debe tener m\u00ednimo 6 meses. ";
                    // Title and message are set and the event is logged, yet with showResult false
                    // neither a notification nor the dialog appears for this case.
                    showResult = false;

                } else if (currentErrorMessage.contains("clave colocada es invalida")) {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_clave_invalida");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Error Transferencia");
                    mFirebaseAnalytics.logEvent("transferencia", bundle);
                    notificationTitle = "Transferencia cancelada";
                    notificationMessage = "La clave no es v\u00e1lida.";
                } else if (currentErrorMessage.contains("destino no es valido")
                        || currentErrorMessage.contains("Movistar le informa que la cuenta origen y destino son la misma")
                        || currentErrorMessage.contains("plan destino es invalido")) {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_numero_invalido");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Error Transferencia");
                    mFirebaseAnalytics.logEvent("transferencia", bundle);
                    notificationTitle = "Transferencia cancelada";
                    notificationMessage = "La cuenta destino no es v\u00e1lida.";
                } else if (currentErrorMessage.contains("ha sido realizada") || currentErrorMessage.contains("le ha transferido BsS") ||
                        currentErrorMessage.contains("Movistar le informa que su transferencia ID")) {
                    // The transfer-ID phrase that routes 811 messages into this branch is one of
                    // the three phrases tested here, so such a message reports success unless one
                    // of the earlier error rules matched first.
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "transferencia_exitosa");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Transferencia");
                    mFirebaseAnalytics.logEvent("transferencia", bundle);
                    notificationTitle = "Transferencia exitosa!";
                    notificationMessage = "Se ha realizado la transferencia exitosamente";
                } else if (currentErrorMessage.contains("Movistar le informa que su transferencia ID")) {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "transferencia_exitosa_811");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Transferencia");
                    mFirebaseAnalytics.logEvent("transferencia", bundle);
                    notificationTitle = "Transferencia exitosa!";
                    notificationMessage = "Se ha realizado la transferencia exitosamente";
                } else if (currentErrorMessage.contains("Movistar le informa que su saldo es insuficiente")) {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_saldo_insuficiente");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Error Transferencia");
                    mFirebaseAnalytics.logEvent("transferencia", bundle);
                    notificationTitle = "Transferencia cancelada!";
                    notificationMessage = "El saldo es insuficiente para realizar la transferencia solicitada";
                } else if (currentErrorMessage.contains("le informa que debe crear su usuario")) {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_sin_registroMM");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Error Transferencia");
                    mFirebaseAnalytics.logEvent("transferencia", bundle);
                    notificationTitle = "Transferencia cancelada!";
                    notificationMessage = "Movistar le informa que debe crear el usuario en Mi Movistar Online";
                } else {
                    // Reached by any text from 7878, or routed 811 text, that matches none of the
                    // rules above, including a partial first part of a longer message.
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_shortcode");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Error Transferencia");
                    mFirebaseAnalytics.logEvent("transferencia", bundle);
                    // The title is not set here, so the static notificationTitle keeps whatever an
                    // earlier message left in it. showResult is false, so nothing is shown.
                    notificationMessage = "No esta configurado el shortcode para hacer transferencias.";
                    showResult = false;
                }

                // Each part that reaches here shows a result again, so a phrase found in an
                // earlier part keeps matching and the same outcome is shown again for every later
                // part of the same broadcast.
                if (showResult) {
                    // Check for foreground mode
                    TransferenciaFragment.isInForeground();
                    // The static flag is read right after calling isInForeground(); when it is
                    // false the result goes to the notification shade instead of opening the
                    // dialog.
                    if (!TransferenciaFragment.mIsInForegroundMode) {
                        notIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Request code 0 with FLAG_UPDATE_CURRENT means a later matching
                        // PendingIntent for NotificationDialog replaces the extras of an existing
                        // one, so tapping opens the most recent text.
                        PendingIntent resultIntent = PendingIntent.getActivity(context,
                                0, notIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // Auto-cancel removes the notification once the user taps it and the
                        // dialog opens.
                        Notification noti = new Notification.Builder(context)
                                .setContentTitle(notificationTitle)
                                .setContentText(notificationMessage)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setDefaults(Notification.DEFAULT_SOUND)
                                .setAutoCancel(true)
                                .setContentIntent(resultIntent).build();
                        NotificationManager nm = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        // The fixed id 0 makes each new notification replace the previous one, so
                        // for a multi-part SMS only the classification of the last part stays
                        // visible.
                        nm.notify(0, noti);
                    } else {
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the receiver's Context, which is not an Activity.
                        notIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        notIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The extra's key is the title text itself and its value is the message,
                        // in addition to the ERROR_MESSAGE_TAG extra set earlier.
                        notIntent.putExtra(notificationTitle, notificationMessage);
                        context.startActivity(notIntent);
                    }
                }

            } else if (sender.equals("72201") || sender.equals("28863") || sender.equals("811")) {
                // Has effect only for an ordered broadcast, where it stops lower-priority
                // receivers from getting this SMS; it runs before classification, so text that
                // matches no rule is withheld too.
                this.abortBroadcast();
                //------------------------ SMS DE EXTRADATOS

                new eventLogs();

                Intent notIntent = new Intent(context, NotificationDialog.class);
                // Same accumulation as in the transfer branch; both branches write one shared
                // string, so parts routed to different branches in one broadcast still see each
                // other's text.
                currentErrorMessage = currentErrorMessage + msg.getMessageBody();
                notIntent.putExtra(ERROR_MESSAGE_TAG, currentErrorMessage);

                boolean showResult = true;
                // The extradatos rules follow the same first-match order over the accumulated
                // text, so the low-balance alert is tested before every error and success phrase.
                if (currentErrorMessage.contains(EXTRADATOS_MENSAJE_INICIAL)) {
                    notificationTitle = "Extradatos";
                    notificationMessage = "Te restan 10MB de tu cupo! Compra mas MB a precio " +
                            "promocional. Selecciona el paquete de tu preferencia.";
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,
                            "tx_extradatos_alerta_mensaje");
                    mFirebaseAnalytics.logEvent(
                            "Extradatos", bundle);
                } else if (currentErrorMessage.contains(EXTRADATOS_CONDICION_INVALIDA)) {
                    notificationTitle = "El servicio de extradatos no se pudo realizar";
                    notificationMessage = currentErrorMessage;
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,
                            "error_tx_extradatos_condicion_invalida");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                } else if (currentErrorMessage.contains(EXTRADATOS_EN_PROCESO)) {
                    notificationTitle = "En proceso";
                    notificationMessage = "Estamos procesando la solicitud, un momento por favor...";
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,
                            "in_process_tx_extradatos");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                } else if (currentErrorMessage.contains(EXTRADATOS_LINEA_BLOQUEADA)) {
                    notificationTitle = "El servicio de extradatos no se pudo realizar";
                    notificationMessage = currentErrorMessage;
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_tx_extradatos_linea_bloqueada");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                } else if (currentErrorMessage.contains(EXTRADATOS_CUENTA_DESCONECTADA)) {
                    notificationTitle = "El servicio de extradatos no se pudo realizar";
                    notificationMessage = currentErrorMessage;
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_tx_extradatos_cuenta_desconectada");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                } else if (currentErrorMessage.contains(EXTRADATOS_CREDITO_IMPROCEDENTE)) {
                    notificationTitle = "El servicio de extradatos no se pudo realizar";
                    notificationMessage = currentErrorMessage;
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_tx_extradatos_credito_improcedente");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                } else if (currentErrorMessage.contains(EXTRADATOS_DEUDA_PENDIENTE)) {
                    notificationTitle = "El servicio de extradatos no se pudo realizar";
                    notificationMessage = currentErrorMessage;
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_tx_extradatos_deuda");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                } else if (currentErrorMessage.contains(EXTRADATOS_SALDO_PENDIENTE)) {
                    notificationTitle = "El servicio de extradatos no se pudo realizar";
                    notificationMessage = currentErrorMessage;
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_tx_extradatos_saldo_insuficiente");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                } else if (currentErrorMessage.contains(EXTRADATOS_DOC_INVALIDO)) {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "tx_extradatos_cedula_invalida");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                    notificationTitle = "El servicio de extradatos no se pudo realizar";
                    // Shows the constant instead of the accumulated text; because the constant was
                    // found with contains, it is a substring of the received text, and any text
                    // around it is dropped.
                    notificationMessage = EXTRADATOS_DOC_INVALIDO;
                } else if (currentErrorMessage.contains(EXTRADATOS_CUENTA_INHABILITADA)) {
                    notificationTitle = "El servicio de extradatos no se pudo realizar";
                    notificationMessage = currentErrorMessage;
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_tx_extradatos_cuenta_inhabilitada");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                } else if (currentErrorMessage.contains(EXTRADATOS_CONDICION_SERVICIO)) {
                    notificationTitle = "El servicio de extradatos no se pudo realizar";
                    notificationMessage = currentErrorMessage;
                } else if ((currentErrorMessage.contains(EXTRADATOS_EXISTE_EXTRADATO) &&
                        currentErrorMessage.contains(EXTRADATOS_EXISTE_EXTRADATO2)) ||
                        currentErrorMessage.contains(EXTRADATOS_EXISTE_EXTRADATO_SELECC)) {
                    // Matches either both parts of the wait-until phrase with any text between
                    // them, or the already-active phrase alone.
                    notificationTitle = "El servicio de extradatos no se pudo realizar";
                    notificationMessage = currentErrorMessage;
                } else if (currentErrorMessage.contains(EXTRADATOS_SEGURIDAD)) {
                    notificationTitle = "El servicio de extradatos no se pudo realizar";
                    notificationMessage = currentErrorMessage;
                } else if (currentErrorMessage.contains(EXTRADATOS_EXITO) &&
                        currentErrorMessage.contains(EXTRADATOS_EXITO2)) {
                    // Requires both success fragments somewhere in the accumulated text, so a
                    // success message split across parts matches only once the part holding the
                    // second fragment arrives.
                    notificationTitle = "El servicio de extradatos se ha realizado con éxito";
                    notificationMessage = currentErrorMessage;
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "tx_extradatos_Exitosos");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                } else if (currentErrorMessage.contains(EXTRADATOS_ERROR_PROCESO)) {
                    notificationTitle = "El servicio de extradatos no se pudo realizar";
                    notificationMessage = currentErrorMessage;
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_tx_NO_Exitosos");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                } else if (currentErrorMessage.contains(EXTRADATOS_FORMATO_INVALIDO)) {
                    notificationTitle = "El servicio de extradatos no se pudo realizar";
                    // Like the invalid-document rule, this shows the fixed format text rather than
                    // the received body.
                    notificationMessage = EXTRADATOS_FORMATO_INVALIDO;
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_tx_extradatos_formato_invalido");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                } else if (currentErrorMessage.contains(EXTRADATOS_IN_PROCESS)) {
                    // Three different in-process phrases, this one, EXTRADATOS_EN_PROCESO and
                    // EXTRADATOS_EN_PROCESO_ACTIVACION, all give the same title, message and event
                    // name.
                    notificationTitle = "En proceso";
                    notificationMessage = "Estamos procesando la solicitud, un momento por favor...";
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,
                            "in_process_tx_extradatos");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                } else if (currentErrorMessage.contains(EXTRADATOS_EN_PROCESO_ACTIVACION)) {
                    notificationTitle = "En proceso";
                    notificationMessage = "Estamos procesando la solicitud, un momento por favor...";
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,
                            "in_process_tx_extradatos");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                } else if (currentErrorMessage.contains(EXTRADATOS_ACTIVACION)) {
                    // Logs the same tx_extradatos_Exitosos event name as the success rules, so
                    // analytics counts an announced activation together with completed ones.
                    notificationTitle = "El servicio de Extradatos se va a activar";
                    notificationMessage = currentErrorMessage;
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "tx_extradatos_Exitosos");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                } else if (currentErrorMessage.contains(EXTRADATOS_ACTIVACION_EXITO)) {
                    notificationTitle = "El servicio de extradatos se ha realizado con éxito";
                    notificationMessage = currentErrorMessage;
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,
                            "tx_extradatos_Exitosos");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                } else
                    showResult = false;


                // When no rule matched, showResult is false; title and message keep whatever
                // values they held before, but nothing is displayed.
                if (showResult) {
                    // Check for foreground mode
                    ExtradatosFragment.isInForeground();
                    // Reads ExtradatosFragment's flag rather than TransferenciaFragment's, so
                    // whether the dialog opens directly depends on the screen that matches this
                    // kind of message.
                    if (!ExtradatosFragment.mIsInForegroundMode) {
                        notIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent resultIntent = PendingIntent.getActivity(context,
                                0, notIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        Notification noti = new Notification.Builder(context)
                                .setContentTitle(notificationTitle)
                                .setContentText(notificationMessage)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setDefaults(Notification.DEFAULT_SOUND)
                                .setAutoCancel(true)
                                .setContentIntent(resultIntent).build();
                        NotificationManager nm = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        // Uses the same id 0 as the transfer notification, so a transfer result
                        // and an extradatos result replace each other in the shade.
                        nm.notify(0, noti);
                    } else {
                        notIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        notIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        notIntent.putExtra(notificationTitle, notificationMessage);
                        context.startActivity(notIntent);
                    }
                }
            }
        }
    }

    /**
     * Static, so the last listener bound replaces any earlier one for all receiver instances; it
     * then receives the raw body of every part of every SMS delivered here.
     */
    public static void bindListener(InterfazSmsListener interfazSmsListener) {
        mListener = interfazSmsListener;
    }
}
