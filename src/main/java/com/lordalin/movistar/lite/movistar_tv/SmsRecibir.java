/*
 * Listens for incoming SMS broadcasts, selects replies from the TV service by sender, and turns
 * them into activity launches, notifications, toasts and analytics events. Account-list replies
 * are cut into fixed-width eight-character account numbers, written to the user table by
 * infoUsuario and handed to CuentaTv. Status replies may arrive whole or in parts marked (1/2),
 * (2/2) or (1/3) to (3/3); parts are collected through Globals, joined, stripped of their markers
 * and cut into date, balance, rent, paying account, packages and plan. paquetesPremium stores
 * those values, and the row read back from the account table is shown in CuentaInfo.
 */
package com.lordalin.movistar.lite.movistar_tv;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lordalin.movistar.lite.R;

/**
 * Parsed values are kept in instance fields instead of locals, so infoUsuario and paquetesPremium
 * read them without parameters. Each helper must therefore be called only after the branch in
 * onReceive has filled every field it reads for the current message.
 */
public class SmsRecibir extends BroadcastReceiver {

    // Textos de los SMS de respuesta del servicio de Movistar TV
    private final String CUENTA_RECIBIDA = "Tu cuenta de Movistar TV"; //Cuenta recibida Ojo con las tildes
    /**
     * Every reply text is matched with String.contains against the whole body, so it must follow
     * the service's wording exactly, including case and accents; a single differing character
     * means its branch no longer fires. This text is also reused as the notification body when it
     * arrives from a non-service sender.
     */
    private final String FALTA_SALDO = "Tu saldo es insuficiente para realizar la compra del Servicio Movistar TV que deseas adquirir."+
                                       " Te invitamos a recargar tu saldo";
    /**
     * Shares one branch with NO_EXITOSA: both produce the same maintenance notification plus a
     * toast showing the received text.
     */
    private final String MANTENIMIENTO = "La plataforma de compra del Servicio de Movistar TV que deseas adquirir esta en mantenimiento, " +
                                         "por favor intenta mas tarde.";
    /**
     * The toast for this reply shows the received message itself, not this constant.
     */
    private final String CEDULA_INVALIDA = "Movistar te informa que la cedula ingresada no esta asociada a ninguna cuenta de Tv";
    /**
     * This and the other error texts are checked only for the first two sender patterns; the same
     * text from the third pattern reaches no error branch.
     */
    private final String NO_ASOCIADO = "Movistar TV: Tu numero telefonico no esta asociado a ninguna cuenta de TV. " +
                                       "Por favor actualiza tus datos llamando al 811";
    /**
     * Grouped with MANTENIMIENTO, so a failed activation is reported to the user with the
     * maintenance wording.
     */
    private final String NO_EXITOSA = "La activacion del Servicio de Movistar TV que deseas adquirir no pudo ser procesada."+
                                      " En breves minutos realizaremos el reverso.";

    /**
     * Logged under its own analytics item name and echoed to the user as a toast.
     */
    private final String PLAN_INCOMPATIBLE = "Movistar te informa que ya estas suscrito a un servicio con el mismo contenido de los canales solicitados.";
    /**
     * Checked only for senders outside the service patterns, and its branch leads to no action.
     */
    private final String SOLICITUD_RECIBIDA = "Se ha recibido tu solicitud del Servicio";

    // Marcas de los mensajes divididos en 2 o 3 SMS
    private final String PARTE_1_DE_2 = "(1/2)";
    /**
     * Each marker is exactly five characters long; the part-joining code removes markers by
     * skipping five characters, so a marker of another length would break those offsets.
     */
    private final String PARTE_2_DE_2 = "(2/2)";

    /**
     * Three-part replies reuse the same SMS1 and SMS2 slots as two-part replies, with SMS3 added
     * for the last part.
     */
    private final String PARTE_1_DE_3 = "(1/3)";
    private final String PARTE_2_DE_3 = "(2/3)";
    private final String PARTE_3_DE_3 = "(3/3)";

    /**
     * Per-object copies of the parts; the completeness checks read the static Globals.SMS1 to SMS3
     * instead, so only what the Globals setters store decides when a reply is complete, even
     * across separate broadcasts.
     */
    public String SMS1 = null, SMS2 = null, SMS3 = null;


    public static final String CUENTA_VALIDA = "cuentaValida";
    public static final String CUENTA_INVALIDA = "errorMessage";
    /**
     * Account numbers cut from an account-list reply, eight characters each; only cuenta1 to
     * cuenta3 are written to the user table by infoUsuario, the rest travel only as intent extras
     * to CuentaTv.
     */
    String cuenta1, cuenta2, cuenta3, cuenta4, cuenta5, cuenta6, cuenta7, cuenta8, cuenta9, cuenta10;
    /**
     * Number of accounts found, as the text "1" to "10"; it goes to CuentaTv as an extra and into
     * the user row.
     */
    String caso;

    public String id;
    /**
     * Static, so one value is shared by every receiver object; it becomes true whenever a reply
     * from a service sender arrives and is never set back to false in this class.
     */
    public static Boolean llego=false;
    /**
     * Rent text from a status reply; see the extraction that skips 13 characters from the start of
     * "IVA ".
     */
    public String renta;

    /**
     * Holds the last row of the user table after infoUsuario, six columns; usuario[0] is sent as
     * the ID extra to CuentaTv.
     */
    String[] usuario = new String[6];
    /**
     * Holds the last row of the account table, ten columns whose order matches the arguments of
     * insertar_cuenta in paquetesPremium.
     */
    String[] cuenta = new String[10];

    /**
     * Package text, or the sentinel "No contiene paquetes"; paquetesPremium calls contains on it,
     * so it must be set before that method runs.
     */
    public String paquetes;
    /**
     * Plan text; several rules can write it one after another for the same message, and the last
     * rule that applies decides the stored value.
     */
    public String planes;
    /**
     * Filled by infoUsuario from the user table; only the values of its last row survive in
     * usuario.
     */
    Cursor cursor;
    /**
     * Filled from the account table in the status branches; each loop over it keeps only the last
     * row in cuenta.
     */
    Cursor cursor2;

    /**
     * Read by infoUsuario for g.ci and by paquetesPremium for g.cuenta when rows are inserted.
     */
    Globals g = new Globals();
    DbHelper dbhelper;
    /**
     * Created at the start of every onReceive from that call's context; infoUsuario and
     * paquetesPremium use manager, so they depend on onReceive having run first.
     */
    DataBaseManager manager;
    /**
     * Never changed in this class, so every reply from a service sender calls abortBroadcast.
     */
    Boolean abortarBroadcast=true;

    /**
     * Raw reply text: the single SMS, or the stored parts joined with single spaces, markers still
     * included.
     */
    public String mensaje2;
    /**
     * mensaje2 with the part markers removed; almost all field extraction reads this text.
     */
    public String mensaje_filtrado;
    /**
     * Fields extracted from a status reply before storage; fecha_corte loses its commas and
     * cuenta_pagadora its dots. mensaje_fil to mensaje_fil3 hold the text of each part after its
     * marker.
     */
    public String fecha_corte,saldo,cuenta_pagadora,mensaje_fil,mensaje_fil2,mensaje_fil3;
    public String envio_sms2;

    /**
     * Handles every PDU in the broadcast in turn; an exception thrown outside the inner try blocks
     * lands in the outer catch, which ends the loop, so later PDUs of the same broadcast are then
     * skipped.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The SMS broadcast carries its raw PDUs under the "pdus" key of these extras; without
        // extras nothing at all is done.
        final Bundle bundle = intent.getExtras(); //Recibe un paquete de elementos enviados
        // The database helpers are rebuilt per broadcast because they need the context of this
        // call.
        dbhelper = new DbHelper(context); //Se inician las clases por defecto para back-end
        manager = new DataBaseManager(context);

        if (bundle != null) { //Si el paquete tiene elementos

            try {

                // Each element is one raw PDU as a byte array; if the key is absent, pdusObj is
                // null and reading its length throws into the outer catch.
                final Object[] pdusObj = (Object[]) bundle.get("pdus"); //Obtiene los objetos recibidos de mensaje

                // Each PDU is parsed and handled as a message of its own; parts of a long reply
                // are not joined here but later through the (1/2), (2/3) and similar markers in
                // their text.
                for (int i = 0; i < pdusObj.length; i++) {

                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);

                    // The sender is matched by substring below, so extra formatting around the
                    // digits, such as a country prefix, still matches.
                    String senderNum = currentMessage.getDisplayOriginatingAddress(); //Recibe numero emisor
                    String message = currentMessage.getDisplayMessageBody(); //Recibe cuerpo de mensaje

                    // Logs the sender and body of every incoming SMS, whatever its sender.
                    Log.i("SmsReceiver", "senderNum: " + senderNum + "; message: " + message); //Loggea info recibida


                    // Target opened when the user taps one of the notifications; it is built for
                    // every message even when no notification is shown.
                    Intent tvIntent = new Intent(context, SecondMainActivity.class);

                    // A sender counts as the service when its address contains any of the three
                    // patterns anywhere, so a longer number that happens to contain these digits
                    // also matches.
                    if (senderNum.contains("7999") || senderNum.contains("28863") || senderNum.contains( "+58 400-5550123") ){
                        // Only the service's replies stop the current broadcast; other SMS still
                        // reach the other receivers and the messaging app.
                        if(abortarBroadcast)
                            this.abortBroadcast();

                       // Set before any parsing, so it turns true even when the reply is later
                       // found malformed.
                       llego=true;
                        // Waits 500 ms before each service reply is parsed; the wait is per PDU,
                        // so a broadcast holding n service PDUs waits n × 500 ms.
                        Thread.sleep(500);

                        // Account-list reply: a header, then up to ten eight-character account
                        // numbers, one every 12 characters starting at index 29, so account k is
                        // substring(17 + 12k, 25 + 12k). The count is chosen by total length;
                        // lengths between the ranges, such as 40 or 52, match no branch and
                        // nothing is done.
                        if(message.contains(CUENTA_RECIBIDA)){ // Si el mensaje recibido contiene la palabra mencionada...

                            // One account, for lengths 28 to 39. The slice 29–37 needs at least 37
                            // characters, so a body of 28–36 throws, and the inner catch only logs
                            // it without leaving the PDU loop.
                            if(message.length() > 27 && message.length() < 40 ){


                                 try {
                                     cuenta1 = message.substring(29, 37); //Tomar substring desde posicion 29 a 37
                                     caso = "1";
                                     // Must run before the intent is built, because it fills
                                     // usuario[0], which becomes the ID extra.
                                     infoUsuario();
                                     Intent intent1 = new Intent(context, CuentaTv.class);
                                     intent1.putExtra("caso", caso);
                                     intent1.putExtra("cuenta1", cuenta1) ;
                                     intent1.putExtra("ID", usuario[0]);
                                     // Needed to start an activity from a receiver's context,
                                     // which has no task of its own.
                                     intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                     context.startActivity(intent1);
                                 }catch (Throwable t){
                                     Log.e("SmSRecibir", t.toString());
                                 }
                            }
                            else if(message.length() > 40 && message.length() <= 51){

                                cuenta1 = message.substring(29, 37); //Tomar substring desde posicion 29 a 37
                                cuenta2 = message.substring(41, 49); //Tomar substring desde posicion 41 a 49
                                caso = "2";

                                infoUsuario();
                                Intent intent1 = new Intent(context, CuentaTv.class);
                                intent1.putExtra("caso", caso);
                                intent1.putExtra("cuenta1", cuenta1) ;
                                intent1.putExtra("cuenta2", cuenta2);
                                intent1.putExtra("ID", usuario[0]);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);

                                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, tvIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                // The only account-list case that also shows a notification,
                                // listing both account numbers in its text.
                                Notification.Builder builder = new Notification.Builder(context)
                                        .setContentTitle("Cuentas Movistar TV")
                                        .setContentText("Seleccione su cuenta " + cuenta1+" "+cuenta2)
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setDefaults(Notification.DEFAULT_SOUND);

                                builder.setAutoCancel(true);
                                Notification notification = builder.build();
                                NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                                // Every notification from this receiver uses id 0, so a new one
                                // replaces whatever this receiver showed before.
                                notificationManager.notify(0, notification);
                            }
                            else if(message.length() > 53 && message.length() <= 62){

                                cuenta1 = message.substring(29, 37); //Tomar substring desde posicion 29 a 37
                                cuenta2 = message.substring(41, 49); //Tomar substring desde posicion 41 a 49
                                cuenta3 = message.substring(53, 61); //Tomar substring desde posicion 53 a 61
                                caso = "3";

                                infoUsuario();
                                Intent intent1 = new Intent(context, CuentaTv.class);
                                intent1.putExtra("caso", caso);
                                intent1.putExtra("cuenta1", cuenta1) ;
                                intent1.putExtra("cuenta2", cuenta2);
                                intent1.putExtra("cuenta3", cuenta3);
                                intent1.putExtra("ID", usuario[0]);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);

                            }
                            else if(message.length() > 64 && message.length() <= 75){

                                cuenta1 = message.substring(29, 37); //Tomar substring desde posicion 29 a 37
                                cuenta2 = message.substring(41, 49); //Tomar substring desde posicion 41 a 49
                                cuenta3 = message.substring(53, 61); //Tomar substring desde posicion 53 a 61
                                cuenta4 = message.substring(65, 73); //Tomar substring desde posicion 65 a 73
                                caso = "4";

                                infoUsuario();
                                Intent intent1 = new Intent(context, CuentaTv.class);
                                intent1.putExtra("caso", caso);
                                intent1.putExtra("cuenta1", cuenta1) ;
                                intent1.putExtra("cuenta2", cuenta2);
                                intent1.putExtra("cuenta3", cuenta3);
                                intent1.putExtra("cuenta4", cuenta4);
                                intent1.putExtra("ID", usuario[0]);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);

                            }
                            else if(message.length() > 77 && message.length() <= 88){

                                cuenta1 = message.substring(29, 37); //Tomar substring desde posicion 29 a 37
                                cuenta2 = message.substring(41, 49); //Tomar substring desde posicion 41 a 49
                                cuenta3 = message.substring(53, 61); //Tomar substring desde posicion 53 a 61
                                cuenta4 = message.substring(65, 73); //Tomar substring desde posicion 65 a 73
                                cuenta5 = message.substring(77, 85); //Tomar substring desde posicion 77 a 85
                                caso = "5";

                                infoUsuario();
                                Intent intent1 = new Intent(context, CuentaTv.class);
                                intent1.putExtra("caso", caso);
                                intent1.putExtra("cuenta1", cuenta1) ;
                                intent1.putExtra("cuenta2", cuenta2);
                                intent1.putExtra("cuenta3", cuenta3);
                                intent1.putExtra("cuenta4", cuenta4);
                                intent1.putExtra("cuenta5", cuenta5);
                                intent1.putExtra("ID", usuario[0]);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);

                            }
                            else if(message.length() > 90 && message.length() <= 101){

                                cuenta1 = message.substring(29, 37); //Tomar substring desde posicion 29 a 37
                                cuenta2 = message.substring(41, 49); //Tomar substring desde posicion 41 a 49
                                cuenta3 = message.substring(53, 61); //Tomar substring desde posicion 53 a 61
                                cuenta4 = message.substring(65, 73); //Tomar substring desde posicion 65 a 73
                                cuenta5 = message.substring(77, 85); //Tomar substring desde posicion 77 a 85
                                cuenta6 = message.substring(89, 97); //Tomar substring desde posicion 89 a 97
                                caso = "6";

                                infoUsuario();
                                Intent intent1 = new Intent(context, CuentaTv.class);
                                intent1.putExtra("caso", caso);
                                intent1.putExtra("cuenta1", cuenta1) ;
                                intent1.putExtra("cuenta2", cuenta2);
                                intent1.putExtra("cuenta3", cuenta3);
                                intent1.putExtra("cuenta4", cuenta4);
                                intent1.putExtra("cuenta5", cuenta5);
                                intent1.putExtra("cuenta6", cuenta6);
                                intent1.putExtra("ID", usuario[0]);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);

                            }
                            else if(message.length() > 103 && message.length() <= 114){

                                cuenta1 = message.substring(29, 37); //Tomar substring desde posicion 29 a 37
                                cuenta2 = message.substring(41, 49); //Tomar substring desde posicion 41 a 49
                                cuenta3 = message.substring(53, 61); //Tomar substring desde posicion 53 a 61
                                cuenta4 = message.substring(65, 73); //Tomar substring desde posicion 65 a 73
                                cuenta5 = message.substring(77, 85); //Tomar substring desde posicion 77 a 85
                                cuenta6 = message.substring(89, 97); //Tomar substring desde posicion 89 a 97
                                cuenta7 = message.substring(101, 109); //Tomar substring desde posicion 101 a 109
                                caso = "7";

                                infoUsuario();
                                Intent intent1 = new Intent(context, CuentaTv.class);
                                intent1.putExtra("caso", caso);
                                intent1.putExtra("cuenta1", cuenta1) ;
                                intent1.putExtra("cuenta2", cuenta2);
                                intent1.putExtra("cuenta3", cuenta3);
                                intent1.putExtra("cuenta4", cuenta4);
                                intent1.putExtra("cuenta5", cuenta5);
                                intent1.putExtra("cuenta6", cuenta6);
                                intent1.putExtra("cuenta7", cuenta7);
                                intent1.putExtra("ID", usuario[0]);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);

                            }
                            else if(message.length() > 116 && message.length() <= 127){

                                cuenta1 = message.substring(29, 37); //Tomar substring desde posicion 29 a 37
                                cuenta2 = message.substring(41, 49); //Tomar substring desde posicion 41 a 49
                                cuenta3 = message.substring(53, 61); //Tomar substring desde posicion 53 a 61
                                cuenta4 = message.substring(65, 73); //Tomar substring desde posicion 65 a 73
                                cuenta5 = message.substring(77, 85); //Tomar substring desde posicion 77 a 85
                                cuenta6 = message.substring(89, 97); //Tomar substring desde posicion 89 a 97
                                cuenta7 = message.substring(101, 109); //Tomar substring desde posicion 101 a 109
                                cuenta8 = message.substring(113, 121); //Tomar substring desde posicion 113 a 121
                                caso = "8";

                                infoUsuario();
                                Intent intent1 = new Intent(context, CuentaTv.class);
                                intent1.putExtra("caso", caso);
                                intent1.putExtra("cuenta1", cuenta1) ;
                                intent1.putExtra("cuenta2", cuenta2);
                                intent1.putExtra("cuenta3", cuenta3);
                                intent1.putExtra("cuenta4", cuenta4);
                                intent1.putExtra("cuenta5", cuenta5);
                                intent1.putExtra("cuenta6", cuenta6);
                                intent1.putExtra("cuenta7", cuenta7);
                                intent1.putExtra("cuenta8", cuenta8);
                                intent1.putExtra("ID", usuario[0]);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);

                            }
                            else if(message.length() > 129 && message.length() <= 140){

                                cuenta1 = message.substring(29, 37); //Tomar substring desde posicion 29 a 37
                                cuenta2 = message.substring(41, 49); //Tomar substring desde posicion 41 a 49
                                cuenta3 = message.substring(53, 61); //Tomar substring desde posicion 53 a 61
                                cuenta4 = message.substring(65, 73); //Tomar substring desde posicion 65 a 73
                                cuenta5 = message.substring(77, 85); //Tomar substring desde posicion 77 a 85
                                cuenta6 = message.substring(89, 97); //Tomar substring desde posicion 89 a 97
                                cuenta7 = message.substring(101, 109); //Tomar substring desde posicion 101 a 109
                                cuenta8 = message.substring(113, 121); //Tomar substring desde posicion 113 a 121
                                cuenta9 = message.substring(125, 133); //Tomar substring desde posicion 125 a 133
                                caso = "9";

                                infoUsuario();
                                Intent intent1 = new Intent(context, CuentaTv.class);
                                intent1.putExtra("caso", caso);
                                intent1.putExtra("cuenta1", cuenta1) ;
                                intent1.putExtra("cuenta2", cuenta2);
                                intent1.putExtra("cuenta3", cuenta3);
                                intent1.putExtra("cuenta4", cuenta4);
                                intent1.putExtra("cuenta5", cuenta5);
                                intent1.putExtra("cuenta6", cuenta6);
                                intent1.putExtra("cuenta7", cuenta7);
                                intent1.putExtra("cuenta8", cuenta8);
                                intent1.putExtra("cuenta9", cuenta9);
                                intent1.putExtra("ID", usuario[0]);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);

                            }
                            else if(message.length() > 142 && message.length() <= 153){

                                cuenta1 = message.substring(29, 37); //Tomar substring desde posicion 29 a 37
                                cuenta2 = message.substring(41, 49); //Tomar substring desde posicion 41 a 49
                                cuenta3 = message.substring(53, 61); //Tomar substring desde posicion 53 a 61
                                cuenta4 = message.substring(65, 73); //Tomar substring desde posicion 65 a 73
                                cuenta5 = message.substring(77, 85); //Tomar substring desde posicion 77 a 85
                                cuenta6 = message.substring(89, 97); //Tomar substring desde posicion 89 a 97
                                cuenta7 = message.substring(101, 109); //Tomar substring desde posicion 101 a 109
                                cuenta8 = message.substring(113, 121); //Tomar substring desde posicion 113 a 121
                                cuenta9 = message.substring(125, 133); //Tomar substring desde posicion 125 a 133
                                cuenta10 = message.substring(137, 145); //Tomar substring desde posicion 137 a 145
                                caso = "10";

                                infoUsuario();
                                Intent intent1 = new Intent(context, CuentaTv.class);
                                intent1.putExtra("caso", caso);
                                intent1.putExtra("cuenta1", cuenta1) ;
                                intent1.putExtra("cuenta2", cuenta2);
                                intent1.putExtra("cuenta3", cuenta3);
                                intent1.putExtra("cuenta4", cuenta4);
                                intent1.putExtra("cuenta5", cuenta5);
                                intent1.putExtra("cuenta6", cuenta6);
                                intent1.putExtra("cuenta7", cuenta7);
                                intent1.putExtra("cuenta8", cuenta8);
                                intent1.putExtra("cuenta9", cuenta9);
                                intent1.putExtra("cuenta10", cuenta10);
                                intent1.putExtra("ID", usuario[0]);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);

                            }
                            else if (message.length() < 30) {

                                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, tvIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                Notification.Builder builder = new Notification.Builder(context)
                                        .setContentTitle("Atención")
                                        .setContentText("Su operacion no puede ser realizada en este momento. Vuelva a intentar")
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setDefaults(Notification.DEFAULT_SOUND);
                                builder.setAutoCancel(true);
                                builder.setContentIntent(contentIntent);
                                Notification notification = builder.build();

                                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.notify(0, notification);
                            }

                        }
                        else if (senderNum.contains("28863") || senderNum.contains("7999")){

                            if(message.contains(CEDULA_INVALIDA)){
                                // The analytics instance is fetched again right before each use,
                                // so the field never has to be set beforehand.
                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                                Bundle bundleAdd = new Bundle();
                                bundleAdd.putString("item_name","error_tx_tv_ci_inv");
                                mFirebaseAnalytics.logEvent("Movistar_TV",bundleAdd);
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                            else if(message.contains(MANTENIMIENTO) || message.contains(NO_EXITOSA)) {
                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                                Bundle bundleAdd = new Bundle();
                                bundleAdd.putString("item_name","error_tx_mtv");
                                mFirebaseAnalytics.logEvent("Movistar_TV",bundleAdd);

                                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, tvIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                Notification.Builder builder = new Notification.Builder(context)
                                        .setContentTitle("Atención")
                                        .setContentText("El servicio de consulta se encuentra en mantenimiento")
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setDefaults(Notification.DEFAULT_SOUND);
                                builder.setAutoCancel(true);
                                builder.setContentIntent(contentIntent);
                                Notification notification = builder.build();

                                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.notify(0, notification);

                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                            else if(message.contains(NO_ASOCIADO)) {
                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                                Bundle bundleAdd = new Bundle();
                                bundleAdd.putString("item_name","error_tx_mtv_tlf_no_aso");
                                mFirebaseAnalytics.logEvent("Movistar_TV",bundleAdd);
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                            else if(message.contains(PLAN_INCOMPATIBLE)){
                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                                Bundle bundleAdd = new Bundle();
                                bundleAdd.putString("item_name","error_tx_mtv_plan_incompatible");
                                mFirebaseAnalytics.logEvent("Movistar_TV",bundleAdd);
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }

                        }

                        // Runs after the branches above for every service reply, not as an
                        // alternative to them, so any reply carrying a (1/2) or (2/2) marker is
                        // also collected here.
                        if(message.contains(PARTE_1_DE_2) || message.contains(PARTE_2_DE_2) ) {
                            // Each part goes to its own slot, so parts arriving in either order
                            // are still joined first part first.
                            if(message.contains(PARTE_1_DE_2)){
                                SMS1=message;
                                Globals g = new Globals();
                                g.setSMS1(SMS1);
                            }
                            else if (message.contains(PARTE_2_DE_2)){
                                SMS2 = message;
                                Globals g = new Globals();
                                g.setSMS2(SMS2);
                            }
                            // Completeness is read from the static Globals fields, so the two
                            // parts may arrive in separate broadcasts; the join always puts SMS1
                            // before SMS2.
                            if(Globals.SMS1 != null && Globals.SMS2 != null) {

                                try {
                                    mensaje2 = Globals.SMS1 + " " + Globals.SMS2; //Concatena los 2 mensajes en uno solo
                                    Globals g = new Globals();
                                    g.setMensaje(mensaje2);

                                    // Skips the first 5 characters, which assumes the "(1/2)"
                                    // marker starts the first part, and stops at the second
                                    // marker; the next line starts 5 characters past that marker.
                                    // For example, "(1/2)Estas suscrito (2/2)Saldo" yields "Estas
                                    // suscrito " and "Saldo", which are joined into "Estas
                                    // suscrito  Saldo".
                                    mensaje_fil = mensaje2.substring(5, mensaje2.indexOf(PARTE_2_DE_2));
                                    mensaje_fil2 = mensaje2.substring(mensaje2.indexOf(PARTE_2_DE_2) + 5, mensaje2.length());
                                    mensaje_filtrado = mensaje_fil + " " + mensaje_fil2;


                                    // Adding 18 skips exactly "Fecha de corte es ", so the date
                                    // runs from right after that label up to "cuenta pagadora:",
                                    // including any spaces between.
                                    fecha_corte = mensaje_filtrado.substring(mensaje_filtrado.indexOf("Fecha de corte es ") + 18, mensaje_filtrado.indexOf("cuenta pagadora:"));
                                    // "Bs.S: " is 6 characters but only 5 are skipped, so the
                                    // value keeps a leading space; "Bs.S: 12 y monto" gives " 12
                                    // ".
                                    saldo = mensaje_filtrado.substring(mensaje_filtrado.indexOf("Bs.S: ") + 5, mensaje_filtrado.indexOf("y monto"));
                                    // Skips 13 characters from where "IVA " starts, that is the
                                    // four-character label and the nine characters after it, and
                                    // stops at "(in".
                                    renta = mensaje_filtrado.substring(mensaje_filtrado.indexOf("IVA ") + 13, mensaje_filtrado.indexOf("(in"));
                                    // "cuenta pagadora:" is 16 characters long, so this yields the
                                    // text after that label up to "Saldo", provided the first
                                    // "cuenta" in the text is that label, since indexOf finds the
                                    // earliest occurrence.
                                    cuenta_pagadora = mensaje_filtrado.substring(mensaje_filtrado.indexOf("cuenta") + 16, mensaje_filtrado.indexOf("Saldo"));

                                    // replace removes every comma in the date, not only the first.
                                    if (fecha_corte.contains(",")) {
                                        fecha_corte = fecha_corte.replace(",", "");
                                        System.out.print("entro");
                                    }
                                    // Every dot is removed from the paying account, so it is
                                    // stored as digits and other characters only.
                                    if (cuenta_pagadora.contains("."))
                                        cuenta_pagadora = cuenta_pagadora.replace(".", "");

                                    // "paquetes " is 9 characters but 8 are skipped, so the plural
                                    // form keeps a leading space, while "paquete " is exactly 8.
                                    // The text ends at "Decos" when that word appears, otherwise
                                    // at "Fecha de corte".
                                    if (mensaje_filtrado.contains("paquetes")) {
                                        if (mensaje_filtrado.contains("Decos"))
                                            paquetes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("paquetes ") + 8, mensaje_filtrado.indexOf("Decos"));
                                        else
                                            paquetes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("paquetes ") + 8, mensaje_filtrado.indexOf("Fecha de corte"));
                                    } else if (mensaje_filtrado.contains("paquete ")) {
                                        if (mensaje_filtrado.contains("Decos"))
                                            paquetes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("paquete ") + 8, mensaje_filtrado.indexOf("Decos"));
                                        else
                                            paquetes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("paquete ") + 8, mensaje_filtrado.indexOf("Fecha de corte"));
                                    } else {
                                        // This exact string is compared with equals further down
                                        // to switch plan extraction, and paquetesPremium sees it
                                        // as a package list with no premium group; both places
                                        // depend on the same text.
                                        paquetes = "No contiene paquetes";
                                    }


                                    // Adding 3 skips "al ", so planes keeps the "PLAN " or "Plan "
                                    // prefix and ends at the first " y" in the text; "al Plan
                                    // Basico y ..." gives "Plan Basico".
                                    if (mensaje_filtrado.contains("al PLAN ")) {
                                        planes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("al PLAN ") + 3, mensaje_filtrado.indexOf(" y"));

                                    } else if (mensaje_filtrado.contains("al Plan ")) {
                                        planes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("al Plan ") + 3, mensaje_filtrado.indexOf(" y"));
                                    }


                                    // Without packages, the plan is taken instead from the first
                                    // "al " to "Decos" or "Fecha de corte", overwriting whatever
                                    // the rule above produced.
                                    if (paquetes.equals("No contiene paquetes")) {

                                        if (mensaje_filtrado.contains("Decos"))
                                            planes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("al ") + 3, mensaje_filtrado.indexOf("Decos"));
                                        else
                                            planes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("al ") + 3, mensaje_filtrado.indexOf("Fecha de corte"));
                                    }

                                    /**insertando los datos en la base de datos**/
                                    paquetesPremium();
                                    // CuentaInfo receives the values read back from the account
                                    // table, not the fields just parsed, so it shows the table's
                                    // last row after paquetesPremium has inserted.
                                    cursor2 = manager.cargarCursorCuenta();
                                    // If the table is empty, cuenta keeps earlier values, null on
                                    // first use, and the activity is still started with them.
                                    if (cursor2.moveToFirst()) {
                                        do {
                                            //Recibo los datos de la cuenta desde la base de datos para mostrarlos
                                            cuenta[0] = cursor2.getString(0);
                                            cuenta[1] = cursor2.getString(1);
                                            cuenta[2] = cursor2.getString(2);
                                            cuenta[3] = cursor2.getString(3);
                                            cuenta[4] = cursor2.getString(4);
                                            cuenta[5] = cursor2.getString(5);
                                            cuenta[6] = cursor2.getString(6);
                                            cuenta[7] = cursor2.getString(7);
                                            cuenta[8] = cursor2.getString(8);
                                            cuenta[9] = cursor2.getString(9);

                                            Log.d("DB value", cuenta[0] + " " + cuenta[1] + " " + cuenta[2] + " " + cuenta[3] + " " + cuenta[4] + " " + cuenta[5]);

                                        } while (cursor2.moveToNext());
                                    }

                                    Intent intent1 = new Intent(context, CuentaInfo.class);

                                    // These column indices match the argument positions of
                                    // insertar_cuenta: 0 account id, 1 plan, 2 packages, 6 cut-off
                                    // date, 7 balance, 8 rent, 9 paying account; columns 3 to 5,
                                    // the three flag positions, are not passed on.
                                    intent1.putExtra("paquetes", cuenta[2]);
                                    intent1.putExtra("plan", cuenta[1]);
                                    intent1.putExtra("ID", cuenta[0]);
                                    intent1.putExtra("fecha_corte", cuenta[6]);
                                    intent1.putExtra("saldo", cuenta[7]);
                                    intent1.putExtra("renta", cuenta[8]);
                                    intent1.putExtra("pagadora", cuenta[9]);
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    context.startActivity(intent1);
                                }
                                catch (Exception e){
                                    // A parse or storage failure here is only logged; the loop
                                    // over PDUs carries on.
                                    Log.e("Caso de 2 sms",e.toString());
                                }
                            }
                        }
                        else if(message.contains("Estas suscrito")  && message.contains("saldo")) { // ****************************************************************CASO DE 1 SMS

                            // There are no markers to strip, so the filtered text is the body
                            // itself.
                            mensaje2 = message;
                            mensaje_filtrado = mensaje2;
                            // Uses the same label offsets as the two-part case: +18 for the date
                            // label, +5 for the balance label, +13 from "IVA " and +16 from
                            // "cuenta".
                            fecha_corte=mensaje_filtrado.substring(mensaje_filtrado.indexOf("Fecha de corte es ")+18,mensaje_filtrado.indexOf("cuenta pagadora:"));
                            saldo=mensaje_filtrado.substring(mensaje_filtrado.indexOf("Bs.S: ")+5,mensaje_filtrado.indexOf("y monto"));
                            renta=mensaje_filtrado.substring(mensaje_filtrado.indexOf("IVA ")+13,mensaje_filtrado.indexOf("(in"));
                            cuenta_pagadora = mensaje_filtrado.substring(mensaje_filtrado.indexOf("cuenta")+16,mensaje_filtrado.indexOf("Saldo"));


                            if(fecha_corte.contains(","))
                                fecha_corte=fecha_corte.replace(",","");
                            if(cuenta_pagadora.contains("."))
                                cuenta_pagadora=cuenta_pagadora.replace(".","");

                            // Package and plan rules are the same as in the two-part case,
                            // including the sentinel that redirects plan extraction.
                            if(mensaje_filtrado.contains("paquetes")) {
                                if (mensaje_filtrado.contains("Decos")) {
                                    paquetes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("paquetes ") + 8, mensaje_filtrado.indexOf("Decos"));
                                }
                                else {
                                    System.out.print("Entro2");
                                    paquetes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("paquetes ") + 8, mensaje_filtrado.indexOf("Fecha de corte"));
                                }
                            }
                            else if(mensaje_filtrado.contains("paquete ")){
                                if(mensaje_filtrado.contains("Decos"))
                                    paquetes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("paquete ")+8,mensaje_filtrado.indexOf("Decos"));
                                else
                                    paquetes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("paquete ")+8,mensaje_filtrado.indexOf("Fecha de corte"));
                            }
                            else{
                                paquetes = "No contiene paquetes";
                            }




                            // Searches mensaje2, which in this branch is the same text as
                            // mensaje_filtrado.
                            if(mensaje2.contains("al PLAN ")){
                                planes = mensaje2.substring(mensaje2.indexOf("al PLAN ")+3,mensaje2.indexOf(" y"));

                            }else if(mensaje2.contains("al Plan ")){
                                planes = mensaje2.substring(mensaje2.indexOf("al Plan ")+3,mensaje2.indexOf(" y"));

                            }


                            if(paquetes.equals("No contiene paquetes")){

                                if(mensaje_filtrado.contains("Decos"))
                                    planes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("al ")+3,mensaje_filtrado.indexOf("Decos"));
                                else
                                    planes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("al ")+3,mensaje_filtrado.indexOf("Fecha de corte"));
                            }

                            /**insertando los datos en la base de datos**/

                            try {
                                // Storage and read-back follow the same order as in the two-part
                                // case: insert first, then load the last row for CuentaInfo.
                                paquetesPremium();



                            cursor2 = manager.cargarCursorCuenta();
                            if (cursor2.moveToFirst()) {
                                do {
                                    //Recibo los datos de la cuenta desde la base de datos para mostrarlos
                                    cuenta[0] = cursor2.getString(0);
                                    cuenta[1] = cursor2.getString(1);
                                    cuenta[2] = cursor2.getString(2);
                                    cuenta[3] = cursor2.getString(3);
                                    cuenta[4] = cursor2.getString(4);
                                    cuenta[5] = cursor2.getString(5);
                                    cuenta[6] = cursor2.getString(6);
                                    cuenta[7] = cursor2.getString(7);
                                    cuenta[8] = cursor2.getString(8);
                                    cuenta[9] = cursor2.getString(9);

                                    Log.d("DB value", cuenta[0] + " " + cuenta[1] + " " + cuenta[2] + " " + cuenta[3] + " " + cuenta[4] + " " + cuenta[5]);

                                } while (cursor2.moveToNext());
                            }

                            Intent intent1 = new Intent(context, CuentaInfo.class);

                            intent1.putExtra("paquetes", cuenta[2]);
                            intent1.putExtra("plan", cuenta[1]);
                            intent1.putExtra("ID", cuenta[0]);
                            intent1.putExtra("fecha_corte", cuenta[6]);
                            intent1.putExtra("saldo", cuenta[7]);
                            intent1.putExtra("renta", cuenta[8]);
                            intent1.putExtra("pagadora", cuenta[9]);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(intent1);

                            }catch (Exception e){

                                // Only storage and display failures reach this catch; extraction
                                // failures above go to the outer one.
                                Log.e("lectura de un solo sms",e.toString());
                            }

                        }
                       //****************************************************************** CASO DE 3 SMS *************************************************************************************************************//
                        if(message.contains(PARTE_1_DE_3) || message.contains(PARTE_2_DE_3) || message.contains(PARTE_3_DE_3)) {

                            // The first and second parts of a three-part reply go to the same
                            // slots as those of a two-part reply.
                            if(message.contains(PARTE_1_DE_3)) { // Si el mensaje recibido contiene la palabra mencionada...

                                SMS1=message;
                                Globals g = new Globals();
                                g.setSMS1(SMS1);
                            }
                            else if (message.contains(PARTE_2_DE_3)){
                                SMS2 = message;
                                Globals g = new Globals();
                                g.setSMS2(SMS2);
                            }
                            else if (message.contains(PARTE_3_DE_3)){
                                SMS3 = message;
                                Globals g = new Globals();
                                g.setSMS3(SMS3);
                            }

                            // All three static slots must be set before the reply is joined, in
                            // order SMS1, SMS2, SMS3, whatever the arrival order.
                            if(Globals.SMS1 != null && Globals.SMS2 != null && Globals.SMS3 != null ) {
                                if(Globals.SMS3!=null){
                                    mensaje2= Globals.SMS1+" "+Globals.SMS2+" "+Globals.SMS3;
                                }

                                Globals g = new Globals();
                                g.setMensaje(mensaje2);

                                // Each part loses its five-character marker: the first by skipping
                                // 5 characters, the other two by starting 5 past "(2/3)" and
                                // "(3/3)"; the three pieces are joined with single spaces.
                                mensaje_fil=mensaje2.substring(5,mensaje2.indexOf(PARTE_2_DE_3));
                                mensaje_fil2=mensaje2.substring(mensaje2.indexOf(PARTE_2_DE_3)+5,mensaje2.indexOf(PARTE_3_DE_3));
                                mensaje_fil3=mensaje2.substring(mensaje2.indexOf(PARTE_3_DE_3)+5,mensaje2.length());
                                mensaje_filtrado = mensaje_fil + " " + mensaje_fil2 + " " + mensaje_fil3;

                                // First guess for the plan, from "Plan " inclusive up to the first
                                // " y"; the rules further down may overwrite it.
                                planes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("Plan "), mensaje_filtrado.indexOf(" y"));
                                // The remaining fields use the same label offsets as the two-part
                                // and single-message cases.
                                fecha_corte = mensaje_filtrado.substring(mensaje_filtrado.indexOf("Fecha de corte es ")+18,mensaje_filtrado.indexOf("cuenta pagadora:"));
                                saldo=mensaje_filtrado.substring(mensaje_filtrado.indexOf("Bs.S: ")+5,mensaje_filtrado.indexOf("y monto"));
                                renta=mensaje_filtrado.substring(mensaje_filtrado.indexOf("IVA ")+13,mensaje_filtrado.indexOf("(in"));
                                cuenta_pagadora = mensaje_filtrado.substring(mensaje_filtrado.indexOf("cuenta")+16,mensaje_filtrado.indexOf("Saldo"));
                                // Prints the paying account to standard output before its dots are
                                // removed.
                                System.out.println("imprimiendo cuenta pagadora "+cuenta_pagadora);

                                if(fecha_corte.contains(","))
                                    fecha_corte=fecha_corte.replace(",","");
                                if(cuenta_pagadora.contains("."))
                                    cuenta_pagadora=cuenta_pagadora.replace(".","");

                                if(mensaje_filtrado.contains("paquetes")) {
                                    if (mensaje_filtrado.contains("Decos"))
                                        paquetes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("paquetes ") + 8, mensaje_filtrado.indexOf("Decos"));
                                    else
                                        paquetes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("paquetes ") + 8, mensaje_filtrado.indexOf("Fecha de corte"));
                                }
                                else if(mensaje_filtrado.contains("paquete ")){
                                    if(mensaje_filtrado.contains("Decos"))
                                        paquetes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("paquete ")+8,mensaje_filtrado.indexOf("Decos"));
                                    else
                                        paquetes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("paquete ")+8,mensaje_filtrado.indexOf("Fecha de corte"));
                                }
                                else{
                                    paquetes = "No contiene paquetes";
                                }




                                // Runs on mensaje2, which still contains the markers; an "al PLAN
                                // " or "al Plan " match replaces the first guess.
                                if(mensaje2.contains("al PLAN ")){
                                    planes = mensaje2.substring(mensaje2.indexOf("al PLAN ")+3,mensaje2.indexOf(" y"));

                                }else if(mensaje2.contains("al Plan ")){
                                    planes = mensaje2.substring(mensaje2.indexOf("al Plan ")+3,mensaje2.indexOf(" y"));

                                }


                                // Without packages, the plan is overwritten once more from the
                                // first "al ", so the last matching rule decides.
                                if(paquetes.equals("No contiene paquetes")){

                                    if(mensaje_filtrado.contains("Decos"))
                                        planes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("al ")+3,mensaje_filtrado.indexOf("Decos"));
                                    else
                                        planes = mensaje_filtrado.substring(mensaje_filtrado.indexOf("al ")+3,mensaje_filtrado.indexOf("Fecha de corte"));
                                }

                                /**insertando los datos en la base de datos**/


                                try {
                                    // The try covers only storage and display; the extraction
                                    // above can still throw into the outer catch.
                                    paquetesPremium();

                                    cursor2 = manager.cargarCursorCuenta();
                                    if (cursor2.moveToFirst()) {
                                        do {
                                            //Recibo los datos de la cuenta desde la base de datos para mostrarlos
                                            cuenta[0] = cursor2.getString(0);
                                            cuenta[1] = cursor2.getString(1);
                                            cuenta[2] = cursor2.getString(2);
                                            cuenta[3] = cursor2.getString(3);
                                            cuenta[4] = cursor2.getString(4);
                                            cuenta[5] = cursor2.getString(5);
                                            cuenta[6] = cursor2.getString(6);
                                            cuenta[7] = cursor2.getString(7);
                                            cuenta[8] = cursor2.getString(8);
                                            cuenta[9] = cursor2.getString(9);

                                            Log.d("DB value", cuenta[0] + " " + cuenta[1] + " " + cuenta[2] + " " + cuenta[3] + " " + cuenta[4] + " " + cuenta[5]);

                                        } while (cursor2.moveToNext());
                                    }

                                    Intent intent1 = new Intent(context, CuentaInfo.class);

                                    intent1.putExtra("paquetes", cuenta[2]);
                                    intent1.putExtra("plan", cuenta[1]);
                                    intent1.putExtra("ID", cuenta[0]);
                                    intent1.putExtra("fecha_corte", cuenta[6]);
                                    intent1.putExtra("saldo", cuenta[7]);
                                    intent1.putExtra("renta", cuenta[8]);
                                    intent1.putExtra("pagadora", cuenta[9]);
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    context.startActivity(intent1);
                                }catch (Exception e){
                                    // Uses the same log tag as the single-message case, so
                                    // failures of three-part replies appear under that tag too.
                                    Log.e("lectura de un solo sms",e.toString());
                                }

                            }
                        }
                    }
                    else {
                        // Senders outside the service patterns: only the insufficient-balance text
                        // leads to an analytics event and a notification whose text is that
                        // constant.
                        if(message.contains(FALTA_SALDO)){
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                            Bundle bundleAdd = new Bundle();
                            bundleAdd.putString("item_name","error_tx_mtv_saldo");
                            mFirebaseAnalytics.logEvent("Movistar_TV",bundleAdd);

                            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, tvIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            Notification.Builder builder = new Notification.Builder(context)
                                    .setContentTitle("Atención")
                                    .setContentText(FALTA_SALDO)
                                    .setSmallIcon(R.drawable.ic_launcher)
                                    .setDefaults(Notification.DEFAULT_SOUND);
                            builder.setAutoCancel(true);
                            builder.setContentIntent(contentIntent);
                            Notification notification = builder.build();

                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Same id 0 as the other notifications, so it replaces any earlier one
                            // from this receiver.
                            notificationManager.notify(0, notification);
                        }
                        else if(message.contains(SOLICITUD_RECIBIDA)){
                            // Solicitud recibida: no requiere accion
                        }
                    }

                }
            } catch (Exception e) {
                Log.e("SmsReceiver", "Exception smsReceiver" +e);

            }
        }
    }


    /**
     * Inserts a user row with the fixed value "1", g.ci, cuenta1 to cuenta3 and caso, then reads
     * the whole users table so usuario holds its last row. Only three account numbers are stored
     * whatever caso says; with an empty table usuario keeps its previous values.
     */
    public void infoUsuario(){

        manager.insertar_usuario("1", g.ci, cuenta1, cuenta2, cuenta3, caso);
        cursor = manager.cargarCursorUsuarios();
        // moveToFirst returns false on an empty cursor, so the loop body runs only when at least
        // one row exists.
        if (cursor.moveToFirst()) {
            //Recorremos el cursor hasta que no haya más registros
            do {

                // Overwritten for every row, so after the loop only the last row's six columns
                // remain.
                usuario[0] = cursor.getString(0);
                usuario[1] = cursor.getString(1);
                usuario[2] = cursor.getString(2);
                usuario[3] = cursor.getString(3);
                usuario[4] = cursor.getString(4);
                usuario[5] = cursor.getString(5);

                Log.d("DB value", usuario[0] + " " + usuario[1] + " " + usuario[2] + " " + usuario[3]+ " " + usuario[4]+ " " + usuario[5]);

            } while (cursor.moveToNext());

        }
    }

    /**
     * Assigned from FirebaseAnalytics.getInstance right before each logEvent call in onReceive.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Stores the parsed status reply as one account row with three flags: packages contain HBO or
     * CINEMAX, contain Fox, contain ADULTO or Adulto. The nested tests reach exactly one insert
     * for each of the eight combinations, so the flags always equal those three tests. Matching is
     * case-sensitive, and paquetes, planes and the extracted fields must be set first.
     */
    public void paquetesPremium(){

        // id ends up as the text "11".
        id="1";
        id=id+"1";

        // Indicadores de paquetes premium: HBO/CINEMAX, Fox, Adulto
        if(!paquetes.contains("HBO") && !paquetes.contains("CINEMAX") && !paquetes.contains("Fox") && !paquetes.contains("ADULTO") && !paquetes.contains("Adulto")) {

            // No premium group present: all three flags are false.
            manager.insertar_cuenta(g.cuenta, planes, paquetes, false, false, false, fecha_corte, saldo, renta, cuenta_pagadora);

        }
        else if((!paquetes.contains("HBO") && !paquetes.contains("CINEMAX")) || !paquetes.contains("Fox") || (!paquetes.contains("ADULTO") && !paquetes.contains("Adulto"))) {

            // Reached when some groups are present and at least one is missing; this arm handles
            // the case where neither HBO nor CINEMAX appears.
            if(!paquetes.contains("HBO") && !paquetes.contains("CINEMAX")) {
                if(paquetes.contains("Fox")) {
                    // With Fox and an adult package, for example " Fox Adulto ", the flags are
                    // (false, true, true).
                    if(!paquetes.contains("HBO") && !paquetes.contains("CINEMAX") && (paquetes.contains("ADULTO") || paquetes.contains("Adulto"))) {

                        manager.insertar_cuenta(g.cuenta, planes, paquetes, false, true, true, fecha_corte, saldo, renta, cuenta_pagadora);

                    }
                    else if(!paquetes.contains("HBO") && !paquetes.contains("CINEMAX") && !paquetes.contains("ADULTO") && !paquetes.contains("Adulto")) {

                        // Fox alone gives (false, true, false).
                        manager.insertar_cuenta(g.cuenta, planes, paquetes, false, true, false, fecha_corte, saldo, renta, cuenta_pagadora);

                    }
                }
                else if((paquetes.contains("ADULTO") || paquetes.contains("Adulto")) && !paquetes.contains("Fox") && !paquetes.contains("HBO") && !paquetes.contains("CINEMAX")) {

                    // Adult package alone, without Fox, HBO or CINEMAX, gives (false, false,
                    // true).
                    manager.insertar_cuenta(g.cuenta, planes, paquetes, false, false, true, fecha_corte, saldo, renta, cuenta_pagadora);

                }
            }
            else if(!paquetes.contains("Fox") && !paquetes.contains("ADULTO") && !paquetes.contains("Adulto")) {

                // HBO or CINEMAX present with neither Fox nor adult gives (true, false, false).
                manager.insertar_cuenta(g.cuenta, planes, paquetes, true, false, false, fecha_corte, saldo, renta, cuenta_pagadora);

            }
            else if(paquetes.contains("Fox") && !paquetes.contains("ADULTO") && !paquetes.contains("Adulto")) {

                // For " HBO Fox ": the first test fails because HBO is present, the second passes
                // because the adult group is absent, and this test matches, giving (true, true,
                // false).
                manager.insertar_cuenta(g.cuenta, planes, paquetes, true, true, false, fecha_corte, saldo, renta, cuenta_pagadora);

            }
            else if(!paquetes.contains("Fox") && (paquetes.contains("ADULTO") || paquetes.contains("Adulto"))) {

                // HBO or CINEMAX with an adult package but no Fox gives (true, false, true).
                manager.insertar_cuenta(g.cuenta, planes, paquetes, true, false, true, fecha_corte, saldo, renta, cuenta_pagadora);

            }

        }
        else{

            // All three groups present: every flag is true.
            manager.insertar_cuenta(g.cuenta, planes, paquetes, true, true, true, fecha_corte, saldo, renta, cuenta_pagadora);

        }


    }

}
