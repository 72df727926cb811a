/*
 * Tests the associated-accounts list reached through AccountList: its rows, the highlight on the
 * signed-in line, and where tapping each kind of row leads. The signed-in user's own line opens
 * ConsultaFragment, other lines open ConsultaOtrasCuentasFragment, and the TV row only shows a
 * toast and leaves the list in place. Text that the opened screens fill in is checked through
 * Session.await with a condition rather than a direct assert. GatewayServer is stopped after every
 * test.
 */
package com.lordalin.movistar.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.Session;
import com.lordalin.movistar.lite.commons.Registro;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import carrier.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class ListConsultaCuentasAsociadasTest {

    @After
    public void stopGateway() {
        // Runs after every test, whichever one used the gateway.
        GatewayServer.stop();
    }

    @Test
    public void listsEveryAccountWithTheUsersLineHighlighted() throws Exception {
        HomeActivity activity = AccountList.open();

        // Each row reads "number - type", in adapter order.
        String[] rows = {"04141234567 - Móvil Prepago", "04241234567 - Móvil Postpago", "04149876543 - Móvil Prepago",
                "04247654321 - Internet Prepago", "02125551234 - Fijo Postpago", "09001234567 - Tv Postpago"};
        // Six rows, so no account is missing or repeated.
        assertEquals(rows.length, AccountList.list(activity).getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((TextView) AccountList.row(activity, i)).getText().toString());
        }
        ColorDrawable own = (ColorDrawable) AccountList.row(activity, 0).getBackground();
        assertEquals(activity.getResources().getColor(R.color.listaCuentas), own.getColor());
        assertNull(AccountList.row(activity, 1).getBackground());
    }

    @Test
    public void theTvRowPointsToTheTvSectionAndTheUsersLineOpensConsulta() throws Exception {
        HomeActivity activity = AccountList.open();

        // Position 5 is the Tv Postpago row: a toast, and the list stays shown.
        AccountList.tap(activity, 5);
        assertEquals("Para mayor información dirígete a la sección Movistar TV", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountList.shown(activity) instanceof ListConsultaCuentasAsociadas);

        // Tapping the user's own line opens ConsultaFragment, whose first text becomes that
        // number.
        AccountList.tap(activity, 0);
        assertTrue(AccountList.shown(activity) instanceof ConsultaFragment);
        Session.await(() -> "04141234567".equals(((TextView) activity.findViewById(R.id.textConsulta1)).getText().toString()));
    }

    @Test
    public void aUserOnA0424LineOpensConsultaFromTheirOwnRow() throws Exception {
        // Signed in on 04241234567, so the user's own row is position 1, not 0.
        HomeActivity activity = AccountList.open("12345678", "04241234567");

        AccountList.tap(activity, 1);
        assertTrue(AccountList.shown(activity) instanceof ConsultaFragment);
        Session.await(() -> "04241234567".equals(((TextView) activity.findViewById(R.id.textConsulta1)).getText().toString()));
    }

    @Test
    public void anotherLineTappedAgainAfterBackOpensItsOwnScreenAgain() throws Exception {
        // Opens row 2's account screen, goes back to the list, then taps the same row again; the
        // second tap must open ConsultaOtrasCuentasFragment and fill its plan text once more.
        HomeActivity activity = ConsultaOtrasCuentasFragmentTest.openOther(2);
        activity.onBackPressed();
        Session.await(() -> AccountList.shown(activity) instanceof ListConsultaCuentasAsociadas);

        AccountList.tap(activity, 2);
        assertTrue(AccountList.shown(activity) instanceof ConsultaOtrasCuentasFragment);
        Session.await(() -> "Plan Prepago Basico".equals(ConsultaOtrasCuentasFragmentTest.text(activity, R.id.textConsulta3_otrasCtas)));
    }

    @Test
    public void aLineWrittenWith12OpensItsOwnAccount() throws Exception {
        // For this user row 1 is 04121234567, a line that is not the signed-in one.
        HomeActivity activity = AccountList.open("23456789", "04141112233");
        assertEquals("04121234567 - Móvil Prepago", ((TextView) AccountList.row(activity, 1)).getText().toString());

        AccountList.tap(activity, 1);
        assertTrue(AccountList.shown(activity) instanceof ConsultaOtrasCuentasFragment);
        // The stored account is the row's number without its leading "0": "04121234567" gives
        // "121234567".
        assertEquals("121234567", Registro.getAccount());
        Session.await(() -> "Plan Prepago Basico".equals(ConsultaOtrasCuentasFragmentTest.text(activity, R.id.textConsulta3_otrasCtas)));
    }
}
