/*
 * Shared by the fragment tests to reach ListConsultaCuentasAsociadas and act on its rows. open
 * signs in through Session, opens Consulta with ConsultaFragmentTest.openConsulta, clicks
 * text_consulta_cuentas and waits until content_frame holds the list. row and tap then work
 * through the list's adapter.
 */
package com.lordalin.movistar.lite.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.Session;

/** Test helper: signs in (by default with 04141234567), opens Consulta and its "cuentas". */
class AccountList {

    static HomeActivity open() throws Exception {
        return open("12345678", "04141234567");
    }

    static HomeActivity open(String cedula, String linea) throws Exception {
        HomeActivity activity = Session.signIn(cedula, linea);
        ConsultaFragmentTest.openConsulta(activity);
        activity.findViewById(R.id.text_consulta_cuentas).performClick();
        // The click replaces the fragment in content_frame, so the wait lasts until the list
        // fragment is the one shown there.
        Session.await(() -> shown(activity) instanceof ListConsultaCuentasAsociadas);
        return activity;
    }

    static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static ListView list(HomeActivity activity) {
        return (ListView) activity.findViewById(R.id.listView_cuentasAsociadas);
    }

    static View row(HomeActivity activity, int position) {
        ListView list = list(activity);
        // A null convertView makes the adapter build a new row on every call, so the returned view
        // is not the one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    static void tap(HomeActivity activity, int position) throws Exception {
        ListView list = list(activity);
        // The position is passed both as the position and as the row id.
        list.performItemClick(row(activity, position), position, position);
        // The condition is already true, so any waiting here comes from Session.await itself;
        // callers still wait for the content of the screen they expect.
        Session.await(() -> true);
    }
}
