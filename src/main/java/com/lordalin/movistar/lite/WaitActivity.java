/*
 * Shows a blocking message screen. onCreate reads the "mensaje", "titulo" and "boton" extras from
 * the starting intent and shows the message twice: as a long toast and in a dialog that cannot be
 * dismissed. The dialog's single button calls goHome, which restarts HomeActivity in a fresh task.
 * The status bar is recolored before the layout is set, and the wait layout is published through
 * the static layoutWait field.
 */
package com.lordalin.movistar.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class WaitActivity extends AppCompatActivity {

    /**
     * Clase utilizada para crear la actividad de espera
     */
    public static RelativeLayout layoutWait;

    /**
     * Metodo principal de la clase
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is registered first, so crashes in the rest of onCreate are reported.
        Fabric.with(this, new Crashlytics());
        changeStatusBarColor();
        setContentView(R.layout.activity_wait);
        // The field is static, so the view stays reachable from other classes; it is reassigned on
        // every onCreate.
        layoutWait = findViewById(R.id.layout_wait);
        final Intent intent = getIntent();
        String mensaje = intent.getStringExtra("mensaje");
        String titulo = intent.getStringExtra("titulo");
        String boton = intent.getStringExtra("boton");
        Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is not cancelable, so Back or an outside touch cannot close it. The positive
        // button is the only way out, and pressing it always leads to goHome.
        builder.setMessage(mensaje)
                .setTitle(titulo)
                .setCancelable(false)
                .setPositiveButton(boton, new DialogInterface.OnClickListener() {
                    /**
                     * Al presionar el boton, se regresa al inicio
                     */
                    public void onClick(DialogInterface dialog, int id) {
                        goHome();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task first. This screen and
        // everything under it are gone, so Back from HomeActivity does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Cambiar el color del StatusBar
     */
    private void changeStatusBarColor() {
        // setStatusBarColor exists only from API 21, so older versions keep the theme's status
        // bar. The translucent flag is cleared and the bar-background flag added because otherwise
        // the color set below is not drawn.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }
    }

}
