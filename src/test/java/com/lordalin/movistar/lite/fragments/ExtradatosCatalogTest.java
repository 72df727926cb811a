/*
 * Tests the Extradatos package list that ExtradatosScreen opens. It checks the order, texts and
 * coloured dots of the online rows, and the fallback to rows stored through DefinitionsTables when
 * there is no active network, including the terms dialog. It also checks that a document missing
 * its estado field is left out, and that pressing Back during the first read leaves content_frame
 * empty. The firestore.data system property selects the remote data, and it is cleared after each
 * test.
 */
package com.lordalin.movistar.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.models.DefinitionsTables;
import com.lordalin.movistar.lite.models.Extradatos;
import com.lordalin.movistar.lite.models.MontosParametros;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;

/** Catalog: Extradatos lists the packages of the Firestore stand-in whose estado is "true", or the local rows without it. */
@RunWith(RobolectricTestRunner.class)
public class ExtradatosCatalogTest {

    @After
    public void usualFirestoreData() {
        // ExtradatosScreen.firestoreWithout changes this property, so clearing it keeps one test's
        // missing field from reaching the next test.
        System.clearProperty("firestore.data");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheActivePackagesWithOrangeAndRedDots() throws Exception {
        HomeActivity activity = ExtradatosScreen.open();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view_extradatos);
        assertEquals(3, list.getAdapter().getItemCount());
        // Costs use a comma as the decimal separator, as received.
        String[][] expected = {{"100", "MB", "15,00"}, {"300", "MB", "35,00"}, {"500", "MB", "50,00"}};
        for (int i = 0; i < expected.length; i++) {
            View row = ExtradatosScreen.row(activity, i);
            assertEquals(expected[i][0], text(row, R.id.name_extradatos));
            assertEquals(expected[i][1], text(row, R.id.name_extradatos_mb));
            assertEquals(expected[i][2], text(row, R.id.name_extradatos_costo));
        }
        ImageView dot0 = (ImageView) ExtradatosScreen.row(activity, 0).findViewById(R.id.redonditos_extradatos);
        ImageView dot1 = (ImageView) ExtradatosScreen.row(activity, 1).findViewById(R.id.redonditos_extradatos);
        ImageView dot2 = (ImageView) ExtradatosScreen.row(activity, 2).findViewById(R.id.redonditos_extradatos);
        // The first row has no dot, and the next two use the naranja and roja drawables,
        // identified by the resource each drawable was created from.
        assertNull(dot0.getDrawable());
        assertEquals(R.drawable.naranja, shadowOf(dot1.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.roja, shadowOf(dot2.getDrawable()).getCreatedFromResId());
        // Once the rows are shown, the loading text is gone and the terms link is visible.
        assertEquals(View.GONE, activity.findViewById(R.id.textView_cargando).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_terminos_condiciones).getVisibility());
    }

    @Test
    public void withoutFirestoreListsTheLocalRowsAndTheirTerms() throws Exception {
        HomeActivity activity = ExtradatosScreen.signIn();
        ArrayList<Extradatos> rows = new ArrayList<>();
        // Each entry is id, megas, cost and status; the row with status 0 (400 MB) is not listed,
        // so only 200 and 800 appear.
        String[][] local = {{"1", "200", "20,00", "1"}, {"2", "400", "38,00", "0"}, {"3", "800", "70,00", "1"}};
        for (String[] values : local) {
            Extradatos row = new Extradatos();
            row.setId(Integer.parseInt(values[0]));
            row.setMegas(values[1]);
            row.setCosto(values[2]);
            row.setStatus(Integer.parseInt(values[3]));
            row.setUnidad("MB");
            row.setContext(activity);
            rows.add(row);
        }
        // The rows are handed to DefinitionsTables before the screen opens, and with no network
        // they are what the list shows.
        new DefinitionsTables().verifyExtradatos(rows, activity);
        MontosParametros terms = new MontosParametros();
        terms.setId(6);
        terms.setNombre("terminos");
        // In the dialog below, "%E%" in the stored value appears as a line break: "Terminos
        // locales\nSegunda linea".
        terms.setValor("Terminos locales%E%Segunda linea");
        terms.setContext(activity);
        new DefinitionsTables().verifyMontosParametros(new ArrayList<>(Collections.singletonList(terms)), activity);
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen use the local rows and terms.
        shadowOf(network).setActiveNetworkInfo(null);

        ExtradatosScreen.show(activity);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view_extradatos);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("200", text(ExtradatosScreen.row(activity, 0), R.id.name_extradatos));
        assertEquals("800", text(ExtradatosScreen.row(activity, 1), R.id.name_extradatos));
        activity.findViewById(R.id.textView_terminos_condiciones).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Terminos locales\nSegunda linea", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aDocumentWithoutEstadoIsNotListed() throws Exception {
        ExtradatosScreen.firestoreWithout("extradatoprueba/3/estado");
        HomeActivity activity = ExtradatosScreen.open();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view_extradatos);
        // Without its estado, document 3 is dropped, which removes the 300 MB row and leaves 100
        // and 500.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("100", text(ExtradatosScreen.row(activity, 0), R.id.name_extradatos));
        assertEquals("500", text(ExtradatosScreen.row(activity, 1), R.id.name_extradatos));
    }

    @Test
    public void backBeforeTheFirstReadEndsLeavesExtradatosQuietly() throws Exception {
        HomeActivity activity = ExtradatosScreen.signIn();
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);

        // Back is pressed before the first read of Extradatos has ended
        shadowOf(activity).clickMenuItem(R.id.action_extradatos);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // After Back and an idle main looper, nothing is left in content_frame, and the late end
        // of the read does not put Extradatos back.
        assertNull(AccountList.shown(activity));
    }
}
