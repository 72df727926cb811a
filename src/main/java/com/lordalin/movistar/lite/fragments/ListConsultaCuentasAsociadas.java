/*
 * Shows the signed-in user's associated accounts from Registro.getCuentas() as a list and, on a
 * tap, stores the chosen account in Registro and opens a detail screen for it. onCreateView
 * inflates the layout into the root field, then onViewCreated binds the hosting HomeActivity and
 * calls initListaCuentas, which reads both root and getView(). Each row is built as a
 * zero-prefixed number, then line type and payment type. A tap turns the row's number back into a
 * stored number to find its account type. The type picks one of four outcomes: data query, a TV
 * notice, the user's own line, or another account.
 */
package com.lordalin.movistar.lite.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.logger.Logger;
import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.adapters.CuentasAsociadasClass;
import com.lordalin.movistar.lite.commons.Registro;
import com.lordalin.movistar.lite.dominio.Cuentas;
import com.lordalin.movistar.lite.dominio.Usuario;
import com.lordalin.movistar.lite.helpers.FontUtil;
import com.lordalin.movistar.lite.helpers.eventLogs;

import java.util.ArrayList;
import java.util.List;

public class ListConsultaCuentasAsociadas extends Fragment {

    /***********************************************************
     VARIABLES
     **********************************************************/
    public static TextView t1;
    public static TextView t2;
    public static TextView t3;
    public TextView lblCuentasAsociadas;
    View root;
    LinearLayout layoutCuentas;
    TextView version;
    Context ctx;
    eventLogs ev;
    public ListView listView_Cuentas;
    private List<CuentasAsociadasClass> cuentasAsociadasClasses;
    String numeroDef424 ;
    String numeroDef14 ;
    /**
     * Stored form of the number, with no leading 0 or 04. The adapter compares it to each
     * account's getNumero() to decide which row is highlighted.
     */
    public String numeroCuenta = Usuario.get_cellphone();
    String  type;
    public String cuenta = "";
    private FirebaseAnalytics mFirebaseAnalytics;

/***********************************************************
 CONSTRUCTOR
 **********************************************************/

    public ListConsultaCuentasAsociadas() {
        // Required empty public constructor
        this.cuentasAsociadasClasses = new ArrayList<CuentasAsociadasClass>();
    }


    /***********************************************************
     INSTANCIA DEL FRAGMENT
     **********************************************************/

    public static ListConsultaCuentasAsociadas newInstance() {
        return new ListConsultaCuentasAsociadas();
    }

/***********************************************************
 CICLO DE VIDA DEL FRAGMENT
 **********************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the soft-input mode on the whole activity window, so the content pans instead of
        // resizing when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private OnFragmentInteractionListener mListener;
    private HomeActivity parentActivity;

/***********************************************************
 INFLADO DE LA VISTA DEL FRAGMENT
 Que hace: infla la interfaz que va a visualizar el usuario.
 **********************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any failure here is only logged, so root stays null and the later lookups in
        // initListaCuentas would fail on it.
        try {
            ev = new eventLogs();
            // Inflate the layout for this fragment
            root = inflater.inflate(R.layout.list_consulta_cuentas_asociadas, container, false);

        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return root;
    }

/***********************************************************
 CREACION DE LA ACTIVIDAD PADRE
 **********************************************************/

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        // The cast requires the host to be HomeActivity; the adapter below uses it as its context.
        parentActivity = (HomeActivity) getActivity();

        initListaCuentas(view);


    }

/***********************************************************
 METODO PRINCIPAL
 Que hace: inicializa todas las variables de la interfaz necesarias
 CONEXION CON LA VISTA
 parametros: vista relacionada al fragment
 **********************************************************/

    public void initListaCuentas(View rootView) {
        // Views are looked up both through root and through getView(); both are the layout
        // inflated in onCreateView, so this must run after onCreateView has returned.
        lblCuentasAsociadas = (TextView) root.findViewById(R.id.lblListCuentas);
        layoutCuentas = (LinearLayout) root.findViewById(R.id.menu_top_container_cuentas);
        listView_Cuentas = (ListView) getView().findViewById(R.id.listView_cuentasAsociadas);
        listView_Cuentas.setOnItemClickListener(null);

        String tipoPago;
        // keeps the previous line type when an account matches none of the rules
        String tipoLinea = null;
        ArrayList<String> cuentas = new ArrayList<String>();
        // One row is added per stored account, in list order. The adapter relies on this to index
        // Registro.getCuentas() by row position.
        for (Cuentas item : Registro.getCuentas()) {

            if (item.getTipo().equals("INTERNET") || item.getTipo().equals("INTERNET MOVIL")) {
                tipoLinea = "Internet";
            } else if (item.getTipo().equals("MOVISTAR TV DIGITAL")) {
                tipoLinea = "Tv";
            } else if (item.getNumero().substring(0,1).equals("1") || item.getNumero().substring(0,1).equals("4")) {
                tipoLinea = "Móvil";
            } else if (item.getNumero().substring(0,3).equals("212")) {
                tipoLinea = "Fijo";
            }
            // Keeps the first character and lower-cases the rest, e.g. "PREPAGO" becomes
            // "Prepago"; getTipoPago() must have at least one character.
            tipoPago = item.getTipoPago().substring(0,1) + item.getTipoPago().substring(1, item.getTipoPago().length()).toLowerCase();
            // Numbers stored without their 04 start with 1 and get "04"; all others get "0". So
            // "141234567" shows as "04141234567 - Móvil Prepago" and "2121234567" as "02121234567
            // - Fijo …".
            if (item.getNumero().substring(0,1).equals("1")){
                cuentas.add("04" + item.getNumero() + " - " + tipoLinea + " " + tipoPago);
            }else {
                cuentas.add("0" + item.getNumero() + " - " + tipoLinea + " " + tipoPago);

            }

        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(parentActivity, R.layout.textlist, cuentas) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                ViewGroup.LayoutParams params = view.getLayoutParams();
                // LayoutParams height is in pixels, so rows are 100 px tall regardless of screen
                // density.
                params.height = 100;
                view.setLayoutParams(params);

                TextView tv = (TextView) view;
                // The size unit defaults to sp.
                tv.setTextSize(17);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.parseColor("#2A2A3C"));
                tv.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
                // The position indexes Registro.getCuentas() directly, which works only while that
                // list matches the one the rows were built from.
                if (Registro.getCuentas().get(position).getNumero().equals(numeroCuenta)) {
                    tv.setBackgroundResource(R.color.listaCuentas);
                } else {
                    // Resource 0 clears the background, so a recycled convertView does not keep
                    // the highlight of the row it showed before.
                    tv.setBackgroundResource(0);
                }
                return tv;
            }
        };

        listView_Cuentas.setAdapter(adapter);
        listView_Cuentas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                 // arr[0] is the displayed number with its 0 or 04 prefix. numeroFila is the first
                 // 11 characters, which is that number for 10-digit numbers and for 9-digit ones
                 // starting with 1.
                 String cadena = listView_Cuentas.getItemAtPosition(pos).toString();
                 String[] arr = cadena.split(" - ");
                 String numeroFila=  listView_Cuentas.getItemAtPosition(pos).toString().substring(0,11);
                 String numero = ConsultaOtrasCuentasFragment.splitNumber(arr[0]);

                // The user's own line, as the rows show it, in one of the two fields: "4241234567"
                // gives "04241234567", and "141234567" gives "04141234567". numeroCuenta is not
                // used here, as a click below may set it to another account.
                if (!Usuario.get_cellphone().startsWith("1")) {
                    numeroDef424  = "0" + Usuario.get_cellphone();
                } else {
                    numeroDef14 = "04"+ Usuario.get_cellphone();
                }
                // Returns null when no stored number matches, and tipo.equals below then throws.
                String tipo = validarTipoCuenta(numeroFila);

                if (tipo.equals("INTERNET") || tipo.equals("INTERNET MOVIL")) {
                    // Every account whose number matches is written to Registro, so with
                    // duplicates the last one wins.
                    for (Cuentas item :Registro.getCuentas()) {
                        if (item.getNumero().equals(numero)){
                            Registro.setAccount(item.getCuenta());
                            Registro.setTipoCuenta(item.getTipoPago());
                            Registro.setProductLine(item.getTipo());
                        }
                    }
                    Fragment newFragment = new ConsultaDatosFragment();
                    Bundle b = new Bundle();
                    b.putString("numeroCuenta", arr[0]);
                    newFragment.setArguments(b);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, newFragment);
                    // Adding to the back stack under the class name lets Back return to this list.
                    transaction.addToBackStack(newFragment.getClass().getName());
                    transaction.commit();
                } else if (tipo.equals("MOVISTAR TV DIGITAL")) {
                    // Only a toast and an analytics event; no navigation happens, so the list
                    // stays on screen.
                    showToast("Para mayor información dirígete a la sección Movistar TV");
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "consulta_tv_nodisp" );
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle);

                } else if (numeroFila.equals(numeroDef424) || numeroFila.equals(numeroDef14)) {
                    for (Cuentas item :Registro.getCuentas()) {
                        if (item.getNumero().equals(numero)){

                            // Reassigning numeroCuenta changes which row is highlighted when
                            // the list is shown again.
                            numeroCuenta = item.getNumero();
                            Registro.setAccount(item.getCuenta());
                            Registro.setTipoCuenta(item.getTipoPago());
                            Registro.setProductLine(item.getTipo());
                        }
                    }
                    ConsultaFragment newFragment = new ConsultaFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, newFragment);
                    transaction.addToBackStack(newFragment.getClass().getName());
                    transaction.commit();
                    // The toolbar and title view are static fields of HomeActivity, shared with
                    // whatever screen is shown next.
                    HomeActivity.toolbar.setTitle(" ");
                    HomeActivity.mTitle.setText("Consulta");
                } else {
                    for (Cuentas item :Registro.getCuentas()) {
                        if (item.getNumero().equals(numero)){

                            numeroCuenta = item.getNumero();
                            Registro.setAccount(item.getCuenta());
                            Registro.setTipoCuenta(item.getTipoPago());
                            Registro.setProductLine(item.getTipo());
                        }
                    }
                    // Any account that is not internet, TV or the user's line goes here, with the
                    // displayed number passed as the "numeroCuenta" argument.
                    Fragment newFragment = new ConsultaOtrasCuentasFragment();
                    Bundle b = new Bundle();
                    b.putString("numeroCuenta", arr[0]);
                    newFragment.setArguments(b);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, newFragment);
                    transaction.addToBackStack(newFragment.getClass().getName());
                    transaction.commit();
                    HomeActivity.toolbar.setTitle(" ");
                    HomeActivity.mTitle.setText("Consulta");

                }
            }
        });


    }

    public String validarTipoCuenta(String numero) {
        int inicio;
        int fin;
        String numeroBusqueda;

        // Strips the display prefix to get back the stored number. "04241234567" loses one
        // character and becomes "4241234567", and "04141234567" loses two and becomes "141234567".
        // "0212…" and anything else lose one. The input must have at least four characters.
        if (numero.substring(0, 4).equals("0424")) {
            inicio = 1;
            fin = numero.length();
            numeroBusqueda = numero.substring(inicio, fin );
        } else if (numero.substring(0, 3).equals("041")) {
            inicio = 2;
            fin = numero.length();
            numeroBusqueda = numero.substring(inicio, fin );
        } else if (numero.substring(0, 4).equals("0212")) {
            inicio = 1;
            fin = numero.length();
            numeroBusqueda = numero.substring(inicio, fin );
        } else {
            inicio = 1;
            fin = numero.length();
            numeroBusqueda = numero.substring(inicio, fin);
        }

        // Returns the type of the first account with that number.
        for (Cuentas item : Registro.getCuentas()) {
            if (item.getNumero().equals(numeroBusqueda)) {
                return item.getTipo();
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onButtonPressed(Uri uri) {
        // Does nothing while mListener is null, which onDetach restores.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void initializeVariables() {


    }

    /***********************************************************
     MENSAJES TOAST
     *********************************************************/
    public void showToast(String message) {
        // Uses getContext(), so it is only meaningful while the fragment is attached.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }


}
