/*
 * Starts WaitActivity with mensaje, titulo and boton extras. It checks that the alert shows them
 * as message, title and button text, and that pressing the button starts HomeActivity.
 */
package com.lordalin.movistar.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WaitActivityTest {

    @Test
    public void dialogShowsExtrasAndItsButtonOpensHome() {
        Intent intent = new Intent().putExtra("mensaje", "Servicio en mantenimiento")
                .putExtra("titulo", "Aviso").putExtra("boton", "Aceptar");
        WaitActivity activity = Robolectric.buildActivity(WaitActivity.class, intent).setup().get();
        // Idles the main looper before the dialog is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Servicio en mantenimiento",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Aviso", ((TextView) dialog.findViewById(
                android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Aceptar", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's work finish before checking which activity was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
