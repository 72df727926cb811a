/*
 * Shows the balance, plan quotas and club points of one account. It chains three web-service
 * queries and builds the screen once the last answer arrives. onViewCreated registers the fragment
 * as QueryController's interface, shows a progress view and starts an empty AsyncTask whose
 * completion sends the first query. obtuvoCorrectamente then reads each answer from ParametrosWS
 * according to the static caso value, stores the parsed values in Registro, sends the next query
 * and moves caso from 1 to 2 to 3. After the third answer, initMethodsOtrasCtas replaces the
 * progress view with the results, wires the buttons and fills the detail list, and setTextView
 * writes the header.
 */
package com.lordalin.movistar.lite.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.adapters.CuentasAsociadasClass;
import com.lordalin.movistar.lite.adapters.DetalleSaldoYCuposAdapter;
import com.lordalin.movistar.lite.adapters.ListaCuentasAdapter;
import com.lordalin.movistar.lite.commons.Registro;
import com.lordalin.movistar.lite.controllers.QueryController;
import com.lordalin.movistar.lite.dominio.Cuentas;
import com.lordalin.movistar.lite.dominio.Plan;
import com.lordalin.movistar.lite.dominio.Usuario;
import com.lordalin.movistar.lite.helpers.FontUtil;
import com.lordalin.movistar.lite.webservices.ParametrosWS;
import com.lordalin.movistar.lite.webservices.Recepcion;
import com.lordalin.movistar.lite.webservices.ResponseWebServiceInterface;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives web-service answers through obtuvoCorrectamente as the ResponseWebServiceInterface
 * stored in QueryController.interfaz. The activity, the Recepcion and caso are static, so every
 * instance of the fragment shares them.
 */
public class ConsultaOtrasCuentasFragment extends Fragment implements ResponseWebServiceInterface {
    public static final String PREFS_NAME = "MyPrefsFile";
    public static RelativeLayout consultaLayout;
    public static TextView textview;
    public static ImageView expandArrow;
    public static ImageView consultaArrow;
    public static ListView listView;
    /**
     * Set in onViewCreated. The static consultaOtrasCuentas, dialogError and showToast reach the
     * activity only through this field, so a view must have been created before any of them runs.
     */
    private static HomeActivity parentActivity;
    static Recepcion recepcion;
    /**
     * Tells obtuvoCorrectamente which answer it is parsing: 0 before any query is sent, 1 for
     * financial account info, 2 for the product offer with its quotas, 3 for the loyalty balance.
     */
    private static int caso;
    private static TextView mbLimit;
    public Context hContextC;
    public ListaCuentasAdapter adapter;
    public View mProgressView;
    public TextView t1;
    public TextView t2;
    public TextView t3;
    public LinearLayout topMenuContainer;
    String[] nombrePlanDetalleCupo;
    String[] cantidadPlanDetalleCupo;
    ListView listaDetallesCupos;
    ListView nombreListView;
    ListView cantidadListView;
    RelativeLayout layoutNombre;
    RelativeLayout layoutCantidad;
    FrameLayout frameDetalleCupo;
    TextView titleDetalleCupos;
    public View mFormView;
    private TextView botonDetalleCtas;
    private TextView botonResumenCta;
    private View detalleSaldoYCupoLayout;
    private TextView botonCtasAsociadas;
    private TextView mbLimitUnit;
    private TextView minValueText;
    private TextView maxValueText;
    private ViewPager pager;
    private boolean topMenuExpanded = false;
    private boolean consultaMegasExpanded = false;
    /**
     * Switches initConsultaSaldo_otrasCtas between its two modes. While false it shows progress;
     * initMethodsOtrasCtas sets it to true to show the results, and the results branch sets it
     * back to false for the next load.
     */
    private boolean loading = false;
    private boolean loadingMB = false;
    private ImageView pullDownArrow;
    private FirebaseAnalytics mFirebaseAnalytics;
    private final int MIN_VALUE = 150;
    private final int MAX_VALUE = 3000;
    /**
     * Number written into t1 by setTextView. The phone number set in the constructor is
     * overwritten by the numeroCuenta argument in onCreateView.
     */
    public String numeroCuenta;
    public String cuenta;
    public ArrayList<CuentasAsociadasClass> listaCuentasA;

    public ConsultaOtrasCuentasFragment() {
        numeroCuenta = Usuario.get_cellphone();
        cuenta = "";
        listaCuentasA = new ArrayList<CuentasAsociadasClass>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fragment must be created with an arguments Bundle. A missing Bundle fails here, and
        // a missing key leaves numeroCuenta null, which fails later in setTextView.
        numeroCuenta = getArguments().getString("numeroCuenta");
        return inflater.inflate(R.layout.consulta_otras_cuentas_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before the Recepcion below is built, because that constructor receives
        // QueryController.interfaz and would otherwise get whatever interface was registered
        // earlier.
        QueryController.interfaz = this;
        hContextC = getContext();
        mProgressView = view.findViewById(R.id.progress_otrasCtas);
        mFormView = view.findViewById(R.id.layoutConsulta1_otrasCtas);
        botonDetalleCtas = (TextView) view.findViewById(R.id.text_ver_detalle);
        botonResumenCta = (TextView) view.findViewById(R.id.text_ver_resumen_cuenta);
        detalleSaldoYCupoLayout = (View) view.findViewById(R.id.layout_detalle);
        botonCtasAsociadas = (TextView) view.findViewById(R.id.text_consulta_cuentas);
        parentActivity = (HomeActivity) getActivity();
        recepcion = new Recepcion(parentActivity, QueryController.interfaz);
        listaDetallesCupos = (ListView) view.findViewById(R.id.simpleListView);
        // loading is false at this point, so this call only shows the progress view and hides the
        // two buttons looked up above. The results branch runs later from initMethodsOtrasCtas.
        initConsultaSaldo_otrasCtas(view);
        // Must run before setTextView, since it is where t1, t2 and t3 are assigned.
        initFonts(view);
        // doInBackground is empty and onPostExecute runs on the main thread, so the first query is
        // sent only after onViewCreated has returned.
        new InitServicesOtrasCtasTask().execute("");
        HomeActivity.setTitle("Consulta");
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeActivity.setTitle("Consulta");
    }

    /**
     * With loading false, shows progress and hides the action buttons. With loading true, shows
     * the buttons, hides progress, loads the first results page as a child fragment and resets
     * loading. The View parameter is not read.
     */
    public void initConsultaSaldo_otrasCtas(View v) {

        if (!loading) {
            showProgress(true, mProgressView, mFormView);
            showToast("Espera mientras cargamos la información");
            botonDetalleCtas.setVisibility(View.GONE);
            botonCtasAsociadas.setVisibility(View.GONE);
        } else {
            botonDetalleCtas.setVisibility(View.VISIBLE);
            botonCtasAsociadas.setVisibility(View.VISIBLE);
            showProgress(false, mProgressView, mFormView);

            // The child fragment replaces the content of the container held in mFormView, the same
            // view that showProgress fades back in.
            ConsultaVPFragment1_OtrasCtas fragment = new ConsultaVPFragment1_OtrasCtas();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.layoutConsulta1_otrasCtas, fragment).commit();
            loading = false;
        }
    }

    /**
     * Cross-fades between the progress view and the form: whichever view show selects goes to
     * alpha 1 and VISIBLE, and the other goes to alpha 0 and GONE, over the platform's short
     * animation time.
     */
    private void showProgress(final boolean show, final View progressView, final View formView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            formView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Applies the final visibility again when the fade ends, so the view's state
                    // matches show once the animation is over.
                    formView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // Before API 14 the views are switched at once, without animation.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Runs only after the data has loaded, from initMethodsOtrasCtas. Of the detail and summary
     * buttons, only one is visible at a time and each click swaps them.
     */
    public void setBotonesListener(View view) {
        topMenuContainer = (LinearLayout) view.findViewById(R.id.menu_top_container_cuentas);
        botonCtasAsociadas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("en click boton cuentas");
                ListConsultaCuentasAsociadas listaConsultaCuentasAsociadas = ListConsultaCuentasAsociadas.newInstance();//obtenemos fragment
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Uses the fragment manager that hosts this fragment, so the accounts list
                // replaces this whole screen in content_frame rather than a child view.
                fragmentTransaction.replace(R.id.content_frame, listaConsultaCuentasAsociadas);
                // With the transaction on the back stack, the back button pops the list and
                // restores this fragment.
                fragmentTransaction.addToBackStack(listaConsultaCuentasAsociadas.getClass().getName());
                fragmentTransaction.commit();
            }
        });
        botonDetalleCtas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the quota detail list in place of the summary form; the summary button
                // then brings the form back.
                detalleSaldoYCupoLayout.setVisibility(View.VISIBLE);
                mFormView.setVisibility(View.GONE);
                botonDetalleCtas.setVisibility(View.GONE);
                botonResumenCta.setVisibility(View.VISIBLE);


            }

        });
        botonResumenCta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                botonResumenCta.setVisibility(View.GONE);
                botonDetalleCtas.setVisibility(View.VISIBLE);
                mFormView.setVisibility(View.VISIBLE);
                detalleSaldoYCupoLayout.setVisibility(View.GONE);

            }
        });

    }

    /**
     * numero must have at least 4 characters. "041..." (the "04" the account list puts before a
     * number that starts with 1) loses two leading characters, "0424..." and "0212..." lose one,
     * and any other prefix returns "Error".
     */
    public static String splitNumber(String numero) {
        String numeroFinal = "Error";
        // The "041" test runs first. "04161234567" becomes "161234567", "04241234567" becomes
        // "4241234567", and "05001234567" returns "Error".
        if (numero.substring(0, 3).equals("041")) {
            numeroFinal = numero.substring(2);
        } else if (numero.substring(0, 4).equals("0424") || numero.substring(0, 4).equals("0212")) {
            numeroFinal = numero.substring(1);
        }
        return numeroFinal;
    }

    /**
     * Sets the three header fonts with the middle line in bold, and keeps references to t1, t2 and
     * t3 for setTextView.
     */
    public void initFonts(View view) {
        TextView tmTvTitle = (TextView) view.findViewById(R.id.tm_tv_title);
        tmTvTitle.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        t1 = (TextView) view.findViewById(R.id.textConsulta1_otrasCtas);
        t2 = (TextView) view.findViewById(R.id.textConsulta2_otrasCtas);
        t3 = (TextView) view.findViewById(R.id.textConsulta3_otrasCtas);
        t1.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        t2.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_BOLD));
        t3.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
    }

    public int dptopx(int dp) {
        Resources r = getResources();
        // Multiplies dp by the display density and truncates the result. At density 1.5, 3 dp
        // gives 4.5, which becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    @Override
    public void obtuvoCorrectamente(Object objResult) {
        // An answer that arrives after the user left this screen is dropped; the screen starts
        // its queries again when it is shown again.
        if (!isAdded()) {
            return;
        }

        // caso is still 0 only when an answer arrives before the first query has set it. The only
        // reaction is a toast and an analytics event when the stored answer is the literal
        // "Error".
        if (caso == 0) {
            if (ParametrosWS.getRespuesta().equals("Error")) {
                this.showToast("Cant connect - no hay respuesta");
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_service_no_resp_otrasCtas");
                mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle);
            }
        } else if (caso == 1) {
            try {
                JSONObject respuesta = new JSONObject(ParametrosWS.getRespuesta());
                JSONObject functionalMessage = respuesta.getJSONObject("functionalMessage");
                // Only "000000" moves on to the next query. "LCL-001-EXT-F002" opens the error
                // dialog, and any other code changes nothing, so caso stays 1 and the progress
                // view stays up.
                if (functionalMessage.getString("code").equals("000000")) {
                    BigDecimal saldo_actual;
                    if (Registro.getTipoCuenta().equals("POSTPAGO")) {
                        JSONObject financialSummary = respuesta.getJSONObject("financialSummary");
                        // The string is parsed exactly and rounded half up to two decimals, so
                        // "1234.567" gives 1234.57 and "10.005" gives 10.01.
                        saldo_actual = new BigDecimal(financialSummary.getString("totalBalanceAmount")).setScale(2, BigDecimal.ROUND_HALF_UP);
                        // Postpaid accounts store a day followed by a fixed suffix, so "15"
                        // becomes "15 DE CADA MES". Other accounts store rentDueDate unchanged.
                        Registro.setFechaCorte(respuesta.getJSONObject("financialSummary").getString("billingDateShift") + " DE CADA MES");
                    } else {
                        JSONObject financialSummary = respuesta.getJSONObject("financialSummary");
                        saldo_actual = new BigDecimal(financialSummary.getString("availableBalanceAmount")).setScale(2, BigDecimal.ROUND_HALF_UP);
                        Registro.setFechaCorte(respuesta.getJSONObject("financialSummary").getString("rentDueDate"));
                    }
                    Registro.setBalance(saldo_actual.toString());
                    Registro.setRecepcion(new Recepcion(parentActivity, QueryController.interfaz));
                    QueryController.FindProductOfferByCustomerAccount(Usuario.get_cellphone(), Registro.getToken(), Registro.getAccount(), parentActivity);
                    // caso is advanced only after the product-offer query has been issued; on
                    // every other path it keeps its old value.
                    caso = 2;
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ok_consulta_saldo_otrasCtas");
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle);
                } else if (functionalMessage.getString("code").equals("LCL-001-EXT-F002")) {
                    dialogError();
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_consulta_saldo_otrasCtas");
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (caso == 2) {
            Integer minutos = 0;
            Integer minutosTotales = 0;
            Integer sms = 0;
            Integer smsTotal = 0;
            Float datos = 0.0f;
            Float datosTotal = 0.0f;
            String datosTexto = "";
            String datosTotalTexto = "";
            ArrayList<Plan> listaPlan = new ArrayList<>();
            try {
                JSONObject respuesta = new JSONObject(ParametrosWS.getRespuesta());
                JSONObject functionalMessage = respuesta.getJSONObject("functionalMessage");
                if (functionalMessage.getString("code").equals("000000")) {
                    JSONArray quotas = respuesta.getJSONArray("quotas");
                    String plan = respuesta.getJSONObject("plan").getString("name");
                    Registro.setNombrePlan(plan);
                    // Builds the detail list shown by cargaDetalle_otrasCtas. "BS. CONTROL
                    // CREDITO" is left out, "TIEMPO CONEXION 1X" is shown as "CONEXIÓN DE DATOS",
                    // and each entry's amount is its consumedQuantity string.
                    for (int i = 0; i < quotas.length(); i++) {
                        Plan miplan = new Plan();
                        String nombreServicios = quotas.getJSONObject(i).getString("name");
                        System.out.println("Este es el nombre servicios" + nombreServicios);
                        if (nombreServicios.equals("BS. CONTROL CREDITO")) {
                            System.out.println("Se elimina etiqueta Control de Gastos");
                        } else {
                            if (nombreServicios.equals("TIEMPO CONEXION 1X")) {
                                miplan.set_nombreServicio("CONEXIÓN DE DATOS");
                                miplan.set_cantidadDisponible(quotas.getJSONObject(i).getString("consumedQuantity"));
                                listaPlan.add(miplan);
                            } else {
                                miplan.set_nombreServicio(quotas.getJSONObject(i).getString("name"));
                                miplan.set_cantidadDisponible(quotas.getJSONObject(i).getString("consumedQuantity"));
                                listaPlan.add(miplan);
                            }
                        }
                    }
                    Registro.setPlan(listaPlan);
                    // A second pass over the same quotas adds up consumed and total amounts per
                    // unity. Quotas whose unity is not DATOS, VOZ or SMS are ignored.
                    for (int i = 0; i < quotas.length(); i++) {

                        if (quotas.getJSONObject(i).getString("unity").equals("DATOS")) {

                            // Each DATOS amount is divided by 1000 before it is added. Consumed
                            // values "1500" and "500" give 2.0, stored as the text "2.0".
                            datos += ((Float.parseFloat(quotas.getJSONObject(i).getString("consumedQuantity"))) / 1000);
                            datosTexto = datos.toString();

                            datosTotal += ((Float.parseFloat(quotas.getJSONObject(i).getString("totalQuantity"))) / 1000);
                            // The running total is rounded to a whole number each pass. Totals
                            // "3000" and "1000" add up to 4.0 and are stored as "4".
                            Integer totalData = (int) Math.round(datosTotal);
                            datosTotalTexto = totalData.toString();
                        } else if (quotas.getJSONObject(i).getString("unity").equals("VOZ") && (!quotas.getJSONObject(i).getString("name").equals("TIEMPO CONEXION 1X") && !quotas.getJSONObject(i).getString("name").equals("TIEMPO CONEXION EVDO"))) {

                            // VOZ quotas named "TIEMPO CONEXION 1X" or "TIEMPO CONEXION EVDO" are
                            // skipped, so connection time is not added to the minute counts.
                            minutos += Integer.parseInt(quotas.getJSONObject(i).getString("consumedQuantity"));

                            minutosTotales += Integer.parseInt(quotas.getJSONObject(i).getString("totalQuantity"));
                        } else if (quotas.getJSONObject(i).getString("unity").equals("SMS")) {

                            smsTotal += Integer.parseInt(quotas.getJSONObject(i).getString("totalQuantity"));
                            sms += Integer.parseInt(quotas.getJSONObject(i).getString("consumedQuantity"));
                        }
                    }
                    // datosTexto stays empty only when no quota has unity DATOS; both values then fall
                    // back to "0".
                    if (!datosTexto.equals("")) {

                        Registro.setData(datosTexto);
                        Registro.setDataTotal(datosTotalTexto);
                    } else {
                        Registro.setData("0");
                        Registro.setDataTotal("0");
                    }
                    Registro.setMinutos(minutos.toString());
                    Registro.setMinutosTotales(minutosTotales.toString());
                    Registro.setSms(sms.toString());
                    Registro.setSmsTotal(smsTotal.toString());
                    Registro.setRecepcion(new Recepcion(parentActivity, QueryController.interfaz));
                    QueryController.FindLoyaltyBalanceByCustomerAccount(Usuario.get_cellphone(), Registro.getToken(), Registro.getAccount(), parentActivity);
                    caso = 3;
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ok_consulta_datos_otrasCtas");
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle);
                } else if (functionalMessage.getString("code").equals("LCL-001-EXT-F002")) {
                    dialogError();
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_consulta_cupos_otrasCtas");
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (caso == 3) {

            try {
                JSONObject loyaltyBalance = new JSONObject(ParametrosWS.getRespuesta());
                JSONObject functionalMessage = loyaltyBalance.getJSONObject("functionalMessage");
                if (functionalMessage.getString("code").equals("000000")) {
                    Integer puntosClub;
                    // The cast needs the parsed value to be an Integer. JSONException is the only
                    // exception caught here.
                    puntosClub = (Integer) loyaltyBalance.get("actualLoyaltyBalance");
                    Registro.setPuntosClub(String.valueOf(puntosClub));
                } else if (functionalMessage.getString("code").equals("EXT-F003")) {
                    // This code means the account has no club points; the text "NO APLICA" is
                    // shown in their place.
                    Registro.setPuntosClub("NO APLICA");
                } else if (functionalMessage.getString("code").equals("LCL-001-EXT-F002")) {
                    dialogError();
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_consulta_puntos_club_otrasCtas");
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs whether the loyalty answer succeeded, failed or could not be parsed. The screen
            // is then built from whatever Registro holds, and the analytics event is logged in
            // every case.
            initMethodsOtrasCtas();
            setTextView();
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ok_consulta_puntos_otrasCtas");
            mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle);
        }
    }

    @Override
    public void noObtuvoCorrectamente(Object objResult) {
    }

    /**
     * Static, so it can be called from the AsyncTask. It depends on parentActivity and
     * QueryController.interfaz having been set in onViewCreated, and sets caso to 1 so the next
     * answer is read as financial account info.
     */
    public static void consultaOtrasCuentas() {
        try {
            Registro.setRecepcion(new Recepcion(parentActivity, QueryController.interfaz));
            QueryController.FindFinancialAccountInfoById(Usuario.get_cellphone(), Registro.getToken(), Registro.getAccount(), parentActivity);
            caso = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * onViewCreated starts InitServicesOtrasCtasTask, which calls consultaOtrasCuentas and
     * not this method.
     */
    public void initServices_otrasCtas() {
        SharedPreferences settings = parentActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing preference reads as true, so the first branch is taken until the flag has been
        // stored as false.
        boolean internetMovil = settings.getBoolean("internet_movil", true);
        // HomeActivity's sign-in clears the flag, so calls take the accounts-list branch; while it
        // is still true, the call takes this branch and clears it.
        if (internetMovil) {
            try {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("internet_movil", false);
                // commit writes the flag to disk before the query is sent, so the next call takes
                // the other branch.
                editor.commit();
                // If several accounts match, the last match's number stays. If none match,
                // numeroCuenta keeps its current value.
                for (Cuentas cuentas : Registro.getCuentas()) {
                    if (cuentas.getCuenta().equals(Registro.getAccount())) {
                        numeroCuenta = cuentas.getNumero();
                    }
                }
                Registro.setRecepcion(recepcion);
                QueryController.FindFinancialAccountInfoById(Usuario.get_cellphone(), Registro.getToken(), Registro.getAccount(), parentActivity);
                caso = 2;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Registro.setRecepcion(recepcion);
                QueryController.FindCustomerAccountsListByDocId(Usuario.get_cellphone(), Usuario.get_cedula(), Registro.getToken(), parentActivity);
                caso = 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setTextView() {
        // A number starting with "1" gets a "4" in front, so "1234567" is shown as "41234567". An
        // empty numeroCuenta would make substring throw.
        if (numeroCuenta.substring(0, 1).equals("1")) {
            t1.setText("4" + numeroCuenta);
        } else {
            t1.setText(numeroCuenta);
        }
        // For postpaid accounts the stored date already ends in " DE CADA MES", so the line reads,
        // for example, "Fecha Corte 15 DE CADA MES".
        t2.setText("Fecha Corte " + Registro.getFechaCorte());
        t3.setText(Registro.getNombrePlan());
    }

    public void initMethodsOtrasCtas() {
        // Must be set before the call below, so initConsultaSaldo_otrasCtas takes its results
        // branch instead of showing progress again.
        loading = true;
        // getView is null before onCreateView and after the view is destroyed; the calls below
        // need the view to exist.
        View v = getView();
        initConsultaSaldo_otrasCtas(v);
        setBotonesListener(v);
        cargaDetalle_otrasCtas();
    }

    public void cargaDetalle_otrasCtas() {
        int sizeListaPlanes = Registro.getPlan().size();
        // Index 0 holds the club points, so three plans give arrays of length 4 and the plans fill
        // indexes 1 to 3.
        int finalSize = sizeListaPlanes + 1;//se pone un mas 1 por el tamaño del lugar donde se guarda puntos de club

        nombrePlanDetalleCupo = new String[finalSize];
        cantidadPlanDetalleCupo = new String[finalSize];

        int i = 1;

        //los puntos de club van en la primera posición de la lista
        nombrePlanDetalleCupo[0] = "Puntos de Club";
        cantidadPlanDetalleCupo[0] = Registro.getPuntosClub();

        for (Plan plan : Registro.getPlan()) {
            System.out.print("entrandomenor1");
            String frase = plan.get_nombreServicio();
            // Only the first character stays upper case and a colon is added, so "CONEXIÓN DE
            // DATOS" becomes "Conexión de datos:". An empty service name would make substring
            // throw.
            String first = (plan.get_nombreServicio().substring(0, 1)).toUpperCase();
            String resto = (frase.substring(1)).toLowerCase();
            nombrePlanDetalleCupo[i] = first + resto + ":";
            // Amounts are shown in lower case, so "100 MB" becomes "100 mb".
            cantidadPlanDetalleCupo[i] = plan.get_cantidadDisponible().toLowerCase();
            i++;
        }

        DetalleSaldoYCuposAdapter detalleSaldoYCuposAdapter = new DetalleSaldoYCuposAdapter(getContext(), nombrePlanDetalleCupo, cantidadPlanDetalleCupo);

        listaDetallesCupos.setAdapter(detalleSaldoYCuposAdapter);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ok_detalle_cupos");
        mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle);
    }

    public void dialogError() {
        // The dialog cannot be dismissed with back or by tapping outside it; its only button is
        // the retry action.
        AlertDialog.Builder builder = new AlertDialog.Builder(ConsultaOtrasCuentasFragment.parentActivity);
        builder.setMessage("Ocurrió un error al cargar tus datos")
                .setTitle("Consultando...")
                .setCancelable(false)
                .setPositiveButton("Reintentar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retrying rebuilds the screen from the values already stored in
                                // Registro; no query is sent again here.
                                initMethodsOtrasCtas();
                                setTextView();
                            }
                        }
                );
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showToast(String msg) {
        // Uses the application context of the static activity rather than this fragment's context.
        Toast.makeText(ConsultaOtrasCuentasFragment.parentActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void goHome() {
        Intent intentHomeActivity = new Intent(getContext(), HomeActivity.class);
        intentHomeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Used only to defer the first query. Nothing runs in the background and the result is always
     * null.
     */
    public class InitServicesOtrasCtasTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // onPostExecute runs on the main thread, so the query and its caso update happen on
            // the same thread as the view setup.
            ConsultaOtrasCuentasFragment.consultaOtrasCuentas();
        }
    }
}
