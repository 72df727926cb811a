/*
 * Runs the TV account flows that go over SMS end to end. The app sends a text through SmsManager;
 * answerLastSms reads it from Robolectric's ShadowSmsManager and hands it to SmsCenter, whose
 * reply reaches the app's receiver, which starts the next activity. Tests chain the helpers in
 * that order: askAccounts types a cédula and taps the button, accountList follows the reply into
 * CuentaTv, accountStatus taps an account into CuentaInfo, and cambiarCuenta goes back to the
 * list. Static state in Globals and SmsRecibir is reset before each test, because reply handling
 * reads it.
 */
package com.lordalin.movistar.lite.movistar_tv;

import static com.lordalin.movistar.lite.movistar_tv.TvTestSupport.idle;
import static com.lordalin.movistar.lite.movistar_tv.TvTestSupport.openTvSection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lordalin.movistar.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import carrier.SmsCenter;
import tvguide.TvGuideServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TvAccountsBySmsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // All three SMS permissions start granted; the permission test denies some of them
        // afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS);
        // The progress bars only wait for the reply (up to 50 s); they are not run here.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // These static fields outlive a test's activities; clearing them keeps values left by an
        // earlier test from affecting how this test's replies are handled.
        Globals.SMS1 = "";
        Globals.SMS2 = "";
        Globals.SMS3 = "";
        Globals.cuenta = "";
        Globals.ci = 0;
        SmsRecibir.llego = false;
    }

    private static ShadowSmsManager sms() {
        // The shadow of the default SmsManager records the last text the app sent, which is where
        // every outgoing request is read.
        return shadowOf(SmsManager.getDefault());
    }

    /** What the app last sent, handed to the carrier's stand-in, whose replies reach the app. */
    private String answerLastSms() {
        ShadowSmsManager.TextSmsParams sent = sms().getLastSentTextMessageParams();
        // Clearing after reading means a later null check proves nothing new was sent, and no
        // request is ever answered twice.
        sms().clearLastSentTextMessageParams();
        // Every request must go to 7999, and that address is passed to SmsCenter together with the
        // text.
        assertEquals("7999", sent.getDestinationAddress());
        SmsCenter.answer(app, sent.getDestinationAddress(), sent.getText());
        // Runs the receiver and any activity start the reply causes before the caller looks.
        idle();
        return sent.getText();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** The activity the receiver started; it starts one. */
    private Intent nextStarted() {
        Intent first = shadowOf(app).getNextStartedActivity();
        // Taking one intent and then requiring the queue to be empty proves that a reply started
        // at most one activity. A reply in several parts that opened the same screen twice would
        // fail here. When nothing was started, the helper returns null.
        assertNull(shadowOf(app).getNextStartedActivity());
        return first;
    }

    /** Mi Cuenta tab: types the cédula, taps the button and answers "Permitir". */
    private SecondMainActivity askAccounts(String cedula) {
        SecondMainActivity tv = openTvSection();
        ((EditText) tv.findViewById(R.id.cedula)).setText(cedula);
        tv.findViewById(R.id.crear).performClick();
        idle();
        return tv;
    }

    private CuentaTv accountList(String cedula) {
        askAccounts(cedula);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The request is the keyword, a space and the cédula, e.g. "cuentatv 12345678".
        assertEquals("cuentatv " + cedula, answerLastSms());
        Intent next = nextStarted();
        assertEquals(CuentaTv.class.getName(), next.getComponent().getClassName());
        // The intent the receiver started is replayed into a CuentaTv built here, so its extras
        // drive the account list.
        CuentaTv cuentas = Robolectric.buildActivity(CuentaTv.class, next).setup().get();
        idle();
        return cuentas;
    }

    private static List<String> accounts(CuentaTv cuentas) {
        // Reads the text of each row's R.id.botonCuenta, one entry per account, in adapter order.
        ListView list = cuentas.findViewById(R.id.list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.botonCuenta)).getText().toString());
        }
        return shown;
    }

    private CuentaInfo accountStatus(String cedula, int position, String cuenta) {
        // Opens the account list first, then continues with the overload below on it.
        return accountStatus(accountList(cedula), cedula, position, cuenta);
    }

    /** Taps the account, answers "Permitir" and lets the stand-in's status reply open CuentaInfo. */
    private CuentaInfo accountStatus(CuentaTv cuentas, String cedula, int position, String cuenta) {
        ListView list = cuentas.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The status request is the keyword, the cédula and the account, e.g. "consultatv 12345678
        // 10203040".
        assertEquals("consultatv " + cedula + " " + cuenta, answerLastSms());
        Intent next = nextStarted();
        assertEquals(CuentaInfo.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CuentaInfo.class, next).setup().get();
    }

    /** CuentaInfo's change button, answered "Cambiar Cuenta": the account list again. */
    private CuentaTv cambiarCuenta(CuentaInfo info) {
        info.findViewById(R.id.imageButton).performClick();
        idle();
        // The positive button of the change dialog leads back to the account list.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent next = nextStarted();
        assertEquals(CuentaTv.class.getName(), next.getComponent().getClassName());
        CuentaTv cuentas = Robolectric.buildActivity(CuentaTv.class, next).setup().get();
        idle();
        return cuentas;
    }

    private static String text(android.app.Activity activity, int id) {
        // Trimming ignores leading and trailing spaces only; inner spacing, as in "BsS:  120,50",
        // still has to match.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    // Collects the AlertDialogs still showing with the title Confirmar. Tests use it to require
    // exactly one confirmation, and none left after it is accepted. String.valueOf turns a missing
    // title into "null" instead of throwing.
    private static List<AlertDialog> showingConfirmations() {
        List<AlertDialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && "Confirmar".equals(String.valueOf(shadowOf(d).getTitle()))) {
                out.add((AlertDialog) d);
            }
        }
        return out;
    }

    @Test
    public void accountLookupSendsCuentatvAndListsTheAccounts() {
        CuentaTv cuentas = accountList("12345678");

        assertEquals(Arrays.asList("10203040", "50607080"), accounts(cuentas));
        // After the lookup, the cédula is kept in Globals.ci as a number.
        assertEquals(12345678, Globals.ci);
    }

    @Test
    public void accountLookupWithOneAccountShortCedulaOrUnknownCedula() {
        assertEquals(Arrays.asList("11223344"), accounts(accountList("87654321")));

        // A five-digit cédula is rejected before anything is sent. The null check holds because
        // answerLastSms cleared the previous request.
        askAccounts("12345");
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("¡Por favor, ingrese un número de cédula válido.", shadowOf(notice).getMessage().toString());
        assertNull(sms().getLastSentTextMessageParams());

        askAccounts("99999999");
        // An unknown cédula is still sent. The reply gives only a toast and must start no
        // activity.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("cuentatv 99999999", answerLastSms());
        assertEquals("Movistar te informa que la cedula ingresada no esta asociada a ninguna cuenta de Tv",
                ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void accountStatusInTwoSmsOpensCuentaInfoWithoutTheAccountsPackages() {
        // The first account's status comes back in two messages, which CuentaInfo combines into
        // the fields below.
        CuentaInfo info = accountStatus("12345678", 0, "10203040");

        assertEquals("BsS:  120,50", text(info, R.id.salTv));
        assertEquals("Bs45,00", text(info, R.id.renta_tv));
        assertEquals("10203040", text(info, R.id.cuenta_pagadora_tv));
        assertEquals("PLAN DIGITAL PLUS", text(info, R.id.PlanTv));
        assertEquals("HBO, Fox", text(info, R.id.paqTv));
        assertEquals("15/08/2025", text(info, R.id.fechaTV));
        assertEquals("10203040", text(info, R.id.ctatv));
        // The package and offer buttons shown depend on the packages the account already has.
        assertEquals(View.GONE, info.findViewById(R.id.crear).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.boton2).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.boton3).getVisibility());
    }

    @Test
    public void accountStatusInThreeSmsOpensCuentaInfoOnceEachTime() {
        // The second account's status comes in three parts, which must open CuentaInfo only once.
        CuentaInfo info = accountStatus("12345678", 1, "50607080");
        assertEquals("25/08/2025", text(info, R.id.fechaTV));
        assertEquals("50607080", text(info, R.id.ctatv));
        assertEquals("Plan Digital Max", text(info, R.id.PlanTv));
        assertEquals("BsS:  310,75", text(info, R.id.salTv));

        // "Cambiar Cuenta", then the same account again: its three parts open CuentaInfo once
        accountStatus(cambiarCuenta(info), "12345678", 1, "50607080");
    }

    @Test
    public void accountStatusInOneSms() {
        // This account's status arrives in a single message and lists no packages, so the package
        // button stays visible.
        CuentaInfo one = accountStatus("87654321", 0, "11223344");
        assertEquals("PLAN BASICO", text(one, R.id.PlanTv));
        assertEquals("No contiene paquetes", text(one, R.id.paqTv));
        assertEquals("BsS:  0,00", text(one, R.id.salTv));
        assertEquals("05/08/2025", text(one, R.id.fechaTV));
        assertEquals(View.VISIBLE, one.findViewById(R.id.crear).getVisibility());

        // an account with the Adulto package: its Adulto offers are not shown again
        CuentaInfo adulto = accountStatus("23456789", 0, "22334455");
        assertEquals("Adulto", text(adulto, R.id.paqTv));
        assertEquals(View.VISIBLE, adulto.findViewById(R.id.crear).getVisibility());
        assertEquals(View.GONE, adulto.findViewById(R.id.boton3).getVisibility());
    }

    @Test
    public void packagePurchaseSendsKeywordOnceDisablesTheButtonAndShowsTheBanner() {
        CuentaInfo info = accountStatus("87654321", 0, "11223344");
        View hbo = info.findViewById(R.id.crear);
        // Taps the package button and picks the first offer in the list dialog. Exactly one
        // Confirmar dialog must follow, and accepting it sends the purchase.
        hbo.performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals(1, showingConfirmations().size());
        click(showingConfirmations().get(0), DialogInterface.BUTTON_POSITIVE);

        // The purchase text is the keyword, the cédula and the account, e.g. "HBOMAX 87654321
        // 11223344".
        assertEquals("HBOMAX 87654321 11223344", answerLastSms());
        // The button is disabled after sending, so the same purchase cannot be sent twice from
        // this screen.
        assertFalse(hbo.isEnabled());
        assertEquals(View.VISIBLE, info.findViewById(R.id.layout_tv_confirmacion).getVisibility());
        assertEquals("HBO Max", text(info, R.id.textView_transferencia_confirmacion_paquete));
        assertTrue(showingConfirmations().isEmpty());
    }

    @Test
    public void adulto72HorasOpensOneConfirmationSendsOnceAndShowsTheBanner() {
        CuentaInfo info = accountStatus("87654321", 0, "11223344");
        info.findViewById(R.id.boton3).performClick();
        idle();
        // Item 3 of the offers list opened from boton3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        idle();

        assertEquals(1, showingConfirmations().size());
        click(showingConfirmations().get(0), DialogInterface.BUTTON_POSITIVE);
        assertEquals("ADULTO72 87654321 11223344", answerLastSms());
        assertTrue(showingConfirmations().isEmpty());
        assertEquals(View.VISIBLE, info.findViewById(R.id.layout_tv_confirmacion).getVisibility());
    }

    @Test
    public void changeDialogsGoBackToTheAccountListOrTheCedulaScreen() {
        // After Cambiar Cuenta the list still shows both accounts, and no row is left in the
        // stored account table.
        CuentaTv cuentas = cambiarCuenta(accountStatus("12345678", 0, "10203040"));
        assertEquals(Arrays.asList("10203040", "50607080"), accounts(cuentas));
        assertFalse(new DataBaseManager(app).cargarCursorCuenta().moveToFirst());

        cuentas.findViewById(R.id.imageButton).performClick();
        idle();
        // The negative button of the list's change dialog goes back to the cédula screen. It
        // clears the stored users and Globals.cuenta.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(SecondMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(new DataBaseManager(app).cargarCursorUsuarios().moveToFirst());
        assertEquals("", Globals.cuenta);
    }

    @Test
    public void serviceNoticesShowTheirMessageOrNotification() {
        String maintenance = "La plataforma de compra del Servicio de Movistar TV que deseas adquirir esta en "
                + "mantenimiento, por favor intenta mas tarde.";
        // deliver pushes a message from the given sender without any request from the app. The
        // maintenance notice must show both a toast and a notification.
        SmsCenter.deliver(app, "7999", maintenance);
        idle();
        assertEquals(maintenance, ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("El servicio de consulta se encuentra en mantenimiento",
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        String failed = "La activacion del Servicio de Movistar TV que deseas adquirir no pudo ser procesada."
                + " En breves minutos realizaremos el reverso.";
        SmsCenter.deliver(app, "7999", failed);
        idle();
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        String notAssociated = "Movistar TV: Tu numero telefonico no esta asociado a ninguna cuenta de TV. "
                + "Por favor actualiza tus datos llamando al 811";
        SmsCenter.deliver(app, "7999", notAssociated);
        idle();
        assertEquals(notAssociated, ShadowToast.getTextOfLatestToast());

        // a package the account already has: the short code answers that the plan is incompatible
        SmsCenter.answer(app, "7999", "HBOMAX 12345678 10203040");
        idle();
        assertEquals("Movistar te informa que ya estas suscrito a un servicio con el mismo contenido de los "
                + "canales solicitados.", ShadowToast.getTextOfLatestToast());
        // None of these notices starts an activity.
        assertNull(nextStarted());
    }

    @Test
    public void smsFromOtherSendersStillReachTheMessagingApp() {
        List<String> received = new ArrayList<>();
        // A second receiver for SMS_RECEIVED checks that the app's own handling lets the broadcast
        // go on to other receivers. A message from an ordinary number must reach it unchanged.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(Telephony.Sms.Intents.getMessagesFromIntent(intent)[0].getDisplayMessageBody());
            }
        }, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

        SmsCenter.deliver(app, "04141234567", "Nos vemos a las 8");
        idle();
        assertEquals(Arrays.asList("Nos vemos a las 8"), received);
    }

    private static final String ASK_PERMISSIONS = "Necesitas aceptar los permisos para poder consultar tus cuentas Tv";

    @Test
    public void accountLookupWithoutAllSmsPermissionsAsksForThemInOneRequestAndSendsNothing() {
        // Without SEND_SMS, confirming must not send anything and must show the permission notice
        // instead.
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
        askAccounts("12345678");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(sms().getLastSentTextMessageParams());
        assertEquals(ASK_PERMISSIONS, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // a device on Android 6 to 7.1 asks too
        int sdk = Build.VERSION.SDK_INT;
        askAccounts("12345678");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertNull(sms().getLastSentTextMessageParams());

        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // With SEND_SMS granted but reading and receiving denied, accepting the notice requests
        // both missing permissions in one request, in this order.
        shadowOf(app).denyPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        SecondMainActivity tv = askAccounts("12345678");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ASK_PERMISSIONS, shadowOf(ask).getMessage().toString());
        click(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS),
                Arrays.asList(shadowOf(tv).getLastRequestedPermission().requestedPermissions));
        assertNull(sms().getLastSentTextMessageParams());
    }

    @Test
    public void accountListSearchesTheGuidesChannelsAsShown() throws Exception {
        // The first list is opened while the guide server is down; searching with no channel list
        // must not fail.
        CuentaTv offline = accountList("87654321");
        ((TabHost) offline.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        offline.searchView.setQuery("CINE", false); // no channels yet
        idle();

        TvGuideServer.start(app);
        try {
            CuentaTv cuentas = accountList("87654321");
            // Channels load in the background. This waits up to about 10 s (400 tries of 25 ms)
            // for canales to be set, idling the looper so the response can be delivered.
            for (int i = 0; i < 400 && cuentas.canales == null; i++) {
                Thread.sleep(25);
                idle();
            }
            TabHost tabs = cuentas.findViewById(android.R.id.tabhost);
            tabs.setCurrentTab(1);
            idle();
            cuentas.searchView.setQuery("NOTICIAS", false);
            idle();
            ListView list = cuentas.findViewById(R.id.months_list);
            // Reuses ChannelGuideTest.rows, so both screens are read the same way.
            assertEquals(Arrays.asList("NOTICIAS 24"), ChannelGuideTest.rows(list));

            // back on Programación, a tap opens the channel shown
            tabs.setCurrentTab(0);
            tabs.setCurrentTab(1);
            idle();
            String shown = ChannelGuideTest.rows(list).get(0);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            assertEquals(shown.toLowerCase(), shadowOf(cuentas).getNextStartedActivity().getStringExtra("canal"));
        } finally {
            // This class has no @After, so the server started here is stopped in finally, even
            // when an assertion fails.
            TvGuideServer.stop();
        }
    }
}
