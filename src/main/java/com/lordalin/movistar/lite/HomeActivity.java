/*
 * Hosts the app's sections. onCreate stores the toolbar and its centred title view in static
 * fields, then either shows the splash fragment on a fresh launcher start or, when no session is
 * active, opens the sign-in dialog. The menu swaps section fragments into content_frame through
 * changeFragment, which also hides the welcome view, and each section item sets the toolbar title
 * from the chosen item. The static toolbar, mTitle and parametroMes belong to the most recently
 * created instance, so static callers such as setTitle need onCreate to have run first.
 */
package com.lordalin.movistar.lite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalin.movistar.lite.commons.DisableToken;
import com.lordalin.movistar.lite.commons.Registro;
import com.lordalin.movistar.lite.controllers.LoginController;
import com.lordalin.movistar.lite.dominio.Usuario;
import com.lordalin.movistar.lite.fragments.ConsultaFragment;
import com.lordalin.movistar.lite.fragments.NotificationFragment;
import com.lordalin.movistar.lite.models.DefinitionsTables;

/**
 * Main screen: a toolbar with its title and menu, and the container content_frame where each
 * section's fragment is shown. Started from the launcher it first shows the splash.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Static and reassigned by each onCreate, so they point at the views of the latest
     * HomeActivity.
     */
    public static Toolbar toolbar;
    public static TextView mTitle;
    public static String parametroMes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Set before the splash fragment is committed; HomeActivityTest expects the splash status
        // text to equal this string.
        parametroMes = getString(R.string.parametroMes);
        toolbar = findViewById(R.id.toolbar);
        mTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // The bar's own title is hidden so that only the toolbar_title view, written through
        // mTitle, shows a title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        DefinitionsTables.insertNotificationDefault(this);
        // Only a first creation from a launcher intent shows the splash, without back stack so
        // back cannot return to it. A recreation or any other start skips the splash and asks for
        // sign-in when Registro has no active session. The splash then starts HomeActivity again
        // (see HomeActivityTest), and that start lands in this second branch.
        if (savedInstanceState == null && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            changeFragment(DispatcherActivity.newInstance(), false);
        } else if (!Registro.getActivo()) {
            askUser();
        }
    }

    /**
     * Asks for the cédula and the line, keeps them in Usuario (the line as the accounts' suscriberId
     * writes it: 04141234567 as 141234567, 04241234567 as 4241234567) and starts the sign-in with
     * the one-time code by SMS.
     */
    private void askUser() {
        final View form = getLayoutInflater().inflate(R.layout.sign_in_dialog, null);
        // The positive button gets a null listener here and its real one after show(), because
        // getButton returns the button only once the dialog is shown. A listener set that way does
        // not close the dialog by itself, so empty fields keep it open, and setCancelable(false)
        // also blocks closing it with back.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.ws_sign_in).setView(form)
                .setCancelable(false).setPositiveButton(R.string.ws_entrar, null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cedula = ((EditText) form.findViewById(R.id.sign_in_cedula)).getText().toString().trim();
                String linea = ((EditText) form.findViewById(R.id.sign_in_linea)).getText().toString().trim();
                if (cedula.isEmpty() || linea.isEmpty()) {
                    Toast.makeText(HomeActivity.this, R.string.ws_campos_vacios, Toast.LENGTH_LONG).show();
                    return;
                }
                linea = linea.startsWith("0414") ? linea.substring(2) : linea.replaceFirst("^0", "");
                // The Usuario object is not kept; the tests read the values back through Usuario's
                // static getters.
                new Usuario(cedula, linea, "");
                Registro.setAccount(linea);
                // the first Consulta after sign-in fetches the account list (internet_movil false)
                getSharedPreferences(LoginController.PREFS_NAME, MODE_PRIVATE).edit().putBoolean("internet_movil", false).apply();
                new DisableToken(HomeActivity.this).execute();
                // Reached only after the sign-in has been started; an empty field returns earlier
                // and leaves the dialog up, as anEmptyFieldIsRefusedAndNothingIsSent checks.
                dialog.dismiss();
            }
        });
    }

    /**
     * Works only after some HomeActivity has run onCreate, since mTitle is null until then.
     */
    public static void setTitle(String title) {
        mTitle.setText(title);
    }

    public void changeFragment(Fragment fragment, boolean addToBackStack) {
        // Any fragment shown hides the welcome view, and nothing in this class makes it visible
        // again.
        findViewById(R.id.home_welcome).setVisibility(View.GONE);
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment);
        // Menu sections pass true so back returns to the previous section; the splash passes
        // false.
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each section item copies its own title into the toolbar, as HomeActivityTest checks;
        // action_tv opens another activity and leaves both the title and content_frame as they
        // are.
        switch (item.getItemId()) {
            case R.id.action_consulta:
                mTitle.setText(item.getTitle());
                changeFragment(new ConsultaFragment(), true);
                return true;
            case R.id.action_notifications:
                mTitle.setText(item.getTitle());
                changeFragment(NotificationFragment.newInstance(), true);
                return true;
            case R.id.action_tv:
                startActivity(new Intent(this, com.lordalin.movistar.lite.movistar_tv.SecondMainActivity.class));
                return true;
            case R.id.action_extradatos:
                mTitle.setText(item.getTitle());
                changeFragment(new com.lordalin.movistar.lite.fragments.ExtradatosFragment(), true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
