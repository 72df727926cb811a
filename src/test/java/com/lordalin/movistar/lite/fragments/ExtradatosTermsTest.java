/*
 * Checks the Extradatos terms link: with the usual data the dialog shows the stored terms with
 * "%E%" turned into line breaks, and with the terms field removed it falls back to a fixed text.
 * The second test changes the data through a system property, which the @After method clears so
 * later tests read the usual file.
 */
package com.lordalin.movistar.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Terms: the link shows the terms that Firestore holds, "%E%" as line breaks. */
@RunWith(RobolectricTestRunner.class)
public class ExtradatosTermsTest {

    @After
    public void usualFirestoreData() {
        // firestoreWithout leaves "firestore.data" set for the whole JVM; clearing it here keeps
        // one test's removed fields from affecting the next.
        System.clearProperty("firestore.data");
    }

    @Test
    public void theLinkShowsTheTermsWithLineBreaks() throws Exception {
        HomeActivity activity = ExtradatosScreen.open();

        activity.findViewById(R.id.textView_terminos_condiciones).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Términos y Condiciones", shadowOf(dialog).getTitle().toString());
        // Two "%E%" markers in the stored terms appear here as the two "\n" characters.
        assertEquals("Los paquetes se activan al recibir el SMS de confirmación.\n"
                        + "Vigencia: 100MB 1 día, 300MB 3 días, 500MB 7 días.\nPrecios con IVA incluido.",
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void withoutTermsInTheLastDocumentTheLinkShowsTheFixedText() throws Exception {
        // Removes only the "terminos" field of document "2" in collection "extradatoprueba" before
        // the screen opens.
        ExtradatosScreen.firestoreWithout("extradatoprueba/2/terminos");
        HomeActivity activity = ExtradatosScreen.open();

        activity.findViewById(R.id.textView_terminos_condiciones).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the start of the fixed text is checked.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("En cumplimiento con lo establecido en el Decreto"));
    }
}
