/*
 * Drives the balance-and-quota screen by running a chain of web service queries and showing the
 * results. InitServicesTask defers initServices until the view is set up. initServices sends the
 * first request through QueryController and sets the static step counter caso. Each answer comes
 * back to obtuvoCorrectamente, which parses ParametrosWS.getRespuesta() for the current step,
 * stores the values in Registro, sends the next request and advances caso: account list (1),
 * financial summary (2), plan quotas (3), loyalty points (4). After step 4, initMethods and
 * setTextView replace the progress view with the summary, wire the buttons and fill the quota
 * list.
 */
package com.lordalin.movistar.lite.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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

public class ConsultaFragment extends Fragment implements ResponseWebServiceInterface {
    /**
     * Static fields are shared by every instance of this fragment, and each new view overwrites
     * them. onViewCreated sets hContextC and recepcion, and initFonts sets t1 to t3.
     */
    public static Context hContextC;
    public static ImageView expandArrow;
    /**
     * Built in onViewCreated after QueryController.interfaz points at this fragment, so it is
     * bound to this instance. initServices hands it to Registro before the first request.
     */
    static Recepcion recepcion;
    // Paso actual de la cadena de consultas al servicio
    public static Integer caso = 0;
    /**
     * Host activity, cast to HomeActivity in onViewCreated. It is the context for every Recepcion,
     * QueryController call, preference read, dialog and toast in this class.
     */
    private static HomeActivity parentActivity;

    // PREFERENCIAS
    public static final String PREFS_NAME = "MyPrefsFile";


    /**
     * Filled by setTextView once the chain finishes: t1 gets the formatted line number, t2 the cut
     * date and t3 the plan name.
     */
    public static TextView t1, t2, t3, textview;
    private SeekBar seekbarLimit;
    private static TextView mbLimit;
    private static TextView mbLimitUnit;
    private static TextView app1, app2, app3, app4, app5, app6, app7, app8, app9, app10;
    private static TextView app1_consumo, app2_consumo, app3_consumo, app4_consumo, app5_consumo, app6_consumo, app7_consumo, app8_consumo, app9_consumo, app10_consumo;
    private static RelativeLayout app2_layout, app3_layout, app4_layout, app5_layout, app6_layout, app7_layout, app8_layout, app9_layout, app10_layout;
    private TextView minValueText, maxValueText;

    public static RelativeLayout consultaLayout;
    public static ImageView consultaArrow;
    private TextView botonDetalleCtas;
    private TextView botonResumenCta;
    private TextView botonCtasAsociadas;


    private RelativeLayout topMenuLayout;
    public LinearLayout topMenuContainer;
    private ImageView pullDownArrow;

    private boolean topMenuExpanded = false;
    private boolean consultaMegasExpanded = false;


    private ViewPager pager;


    /**
     * Selects the branch of initConsultaSaldo: false shows the progress view, true reveals the
     * loaded content. initMethods sets it to true just before calling initConsultaSaldo, and both
     * initConsultaSaldo and setTextView set it back to false.
     */
    private boolean loading = false, loadingMB = false;

    private final int MIN_VALUE = 150;
    private final int MAX_VALUE = 3000;

    /**
     * mFormView is the layoutConsulta1 container. initConsultaSaldo also puts the
     * ConsultaVPFragment1 child there, so hiding it hides the summary content.
     */
    private View mProgressView, mFormView;
    private View detalleSaldoYCupoLayout;

    private FirebaseAnalytics mFirebaseAnalytics;


    //Lista nombre, valor planes de la consulta


    String[] nombrePlanDetalleCupo;
    /**
     * Parallel arrays built by cargaDetalle: index 0 holds the club points row and index k+1 holds
     * plan entry k. They are always the same length.
     */
    String[] cantidadPlanDetalleCupo;
    ListView nombreListView;
    ListView cantidadListView;
    RelativeLayout layoutNombre;
    RelativeLayout layoutCantidad;
    FrameLayout frameDetalleCupo;
    TextView titleDetalleCupos;
    ListView listaDetallesCupos;

    //Adapter
    public ListaCuentasAdapter adapter;

    //Cuentas Asociadas
    public String numeroCuenta=Usuario.get_cellphone();
    public String cuenta="";

    //Checkbox
    private CheckBox checkboxNotify;

    public static ListView listView;

    public ArrayList<CuentasAsociadasClass> listaCuentasA=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.consulta_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run before the Recepcion on the next line is built, because that constructor
        // receives QueryController.interfaz and every answer is delivered to whatever it holds.
        QueryController.interfaz = this;
        hContextC = this.getContext();
        mProgressView = view.findViewById(R.id.progress);
        mFormView = view.findViewById(R.id.layoutConsulta1);
        parentActivity = (HomeActivity) getActivity();
        recepcion = new Recepcion(parentActivity, QueryController.interfaz);
        botonDetalleCtas = (TextView) view.findViewById(R.id.text_ver_detalle);
        botonResumenCta = (TextView) view.findViewById(R.id.text_ver_resumen_cuenta);
        detalleSaldoYCupoLayout = view.findViewById(R.id.layout_detalle);
        botonCtasAsociadas = (TextView) view.findViewById(R.id.text_consulta_cuentas);
        listaDetallesCupos= (ListView)view.findViewById(R.id.simpleListView);

        // Called while loading is false, so it shows the progress view and hides the detail and
        // accounts buttons until the chain completes.
        initConsultaSaldo(view);
        initFonts(view);

        // The task does no background work, so its only effect is that onPostExecute calls
        // initServices on the UI thread after onViewCreated has returned.
        new InitServicesTask().execute("");
        HomeActivity activity = (HomeActivity) getActivity();
        activity.setTitle("Consulta");
    }

    @Override
    public void onResume(){
        // The title is set again here so it reads "Consulta" each time the fragment resumes,
        // including on return from the back stack.
        super.onResume();
        HomeActivity activity = (HomeActivity) getActivity();
        activity.setTitle("Consulta");
    }



    /**
     * First call (loading false): shows the progress view and a wait toast and hides the two
     * buttons. Call from initMethods (loading true): shows the buttons, hides the progress view,
     * puts a new ConsultaVPFragment1 into layoutConsulta1 and resets loading. The view parameter
     * is not read.
     */
    public void initConsultaSaldo(View view) {
        if (!loading) {
            showProgress(true, mProgressView, mFormView);
            showToast("Espera mientras cargamos la información");

            botonDetalleCtas.setVisibility(View.GONE);
            botonCtasAsociadas.setVisibility(View.GONE);
        } else {
            botonDetalleCtas.setVisibility(View.VISIBLE);
            botonCtasAsociadas.setVisibility(View.VISIBLE);


            showProgress(false, mProgressView, mFormView);
            Fragment fragment = new ConsultaVPFragment1();
            FragmentManager childFragmentManager = getChildFragmentManager();
            // replace instead of add, so a second completion, such as a Reintentar click, swaps in
            // a fresh child instead of stacking one.
            childFragmentManager.beginTransaction().replace(R.id.layoutConsulta1, fragment).commit();

            loading = false;
        }
    }

    /**
     * On API 14 and above, visibility is set at once and both views fade with the system short
     * animation time. The listener sets visibility again at animation end, so the final state
     * matches show even if the alpha change is cut short. Older versions only toggle visibility.
     */
    private void showProgress(final boolean show, final View progressView, final View formView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            formView.animate().setDuration((long) shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    formView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration((long) shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Called from initMethods once the data is loaded, so the buttons only react after the chain
     * has finished. The detail and summary buttons toggle between mFormView and
     * detalleSaldoYCupoLayout, and only one of the two buttons is visible at a time.
     */
    public void setBotonesListener(View view) {
        topMenuLayout = (RelativeLayout) view.findViewById(R.id.menu_top);
        topMenuContainer = (LinearLayout) view.findViewById(R.id.menu_top_container_cuentas);

        botonCtasAsociadas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("en click boton cuentas");
                ListConsultaCuentasAsociadas listConsulta=ListConsultaCuentasAsociadas.newInstance();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Replaces the activity's content_frame, not the child container. The back stack
                // entry lets Back return to this screen, which then runs onViewCreated and the
                // query chain again.
                fragmentTransaction.replace(R.id.content_frame, listConsulta);
                fragmentTransaction.addToBackStack(listConsulta.getClass().getName());
                fragmentTransaction.commit();
            }
        });
        botonDetalleCtas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Also stores t1 to t3 in the static fields that setTextView writes to later, so it must run
     * before the chain completes.
     */
    public void initFonts(View view) {
        TextView tm_tv_title = (TextView) view.findViewById(R.id.tm_tv_title);
        tm_tv_title.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        t1 = (TextView) view.findViewById(R.id.textConsulta1);
        t2 = (TextView) view.findViewById(R.id.textConsulta2);
        t3 = (TextView) view.findViewById(R.id.textConsulta3);

        t1.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        t2.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_BOLD));
        t3.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
    }

    /**
     * Converts density-independent pixels to pixels and truncates, for example 16 dp at density
     * 2.0 gives 32 px.
     */
    public int dptopx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Raw AsyncTask: doInBackground returns null at once, and onPostExecute, which runs on the UI
     * thread, starts initServices.
     */
    public class InitServicesTask extends AsyncTask {
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            initServices();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return null;
        }
    }

    @Override
    public void obtuvoCorrectamente(Object datos) {
        // An answer that arrives after the user left this screen is dropped; the screen starts
        // its queries again when it is shown again.
        if (!isAdded()) {
            return;
        }

        // Each branch handles the answer to the request sent by the previous step. Only successful
        // branches set caso, so after an error code or a JSONException the next answer is read by
        // the same branch again.
        if (caso == 0) {

            // Step 0 only reports the case where the stored response is the text "Error". It sends
            // no request and leaves caso at 0.
            if (ParametrosWS.getRespuesta().equals("Error")) {

                showToast("Cant connect - no hay respuesta");

                //Firebase
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                Bundle bundle1 = new Bundle();
                bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_service_no_resp");
                mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle1);
            }

        } else if (caso == 1) {

            try {

                JSONObject responseJSON = new JSONObject(ParametrosWS.getRespuesta());

                // On code 000000, every entry in accounts becomes a Cuentas object. The entry
                // whose suscriberId equals the user's cellphone sets Registro's account and
                // payment type. If several match, the last one wins; if none match, Registro keeps
                // its earlier account.
                if (responseJSON.getJSONObject("functionalMessage").getString("code").equals("000000")) {

                    JSONArray cuentas = responseJSON.getJSONArray("accounts");
                    ArrayList<Cuentas> lista_cuentas = new ArrayList<>();

                    for (int i = 0; i < cuentas.length(); i++) {

                        Cuentas c = new Cuentas();
                        c.setCuenta(cuentas.getJSONObject(i).getString("accountNumber"));
                        c.setTipo(cuentas.getJSONObject(i).getString("productLine"));
                        c.setTipoPago(cuentas.getJSONObject(i).getString("paymentMethod"));
                        c.setNumero(cuentas.getJSONObject(i).getString("suscriberId"));
                        lista_cuentas.add(c);

                        if (cuentas.getJSONObject(i).getString("suscriberId").equals(Usuario.get_cellphone())) {
                            Registro.setAccount(c.getCuenta());
                            Registro.setTipoCuenta(c.getTipoPago());
                        }

                    }


                    Registro.setCuentas(lista_cuentas);

                    // A new Recepcion is registered before each request, and each one is bound to
                    // QueryController.interfaz, which is this fragment.
                    Registro.setRecepcion(new Recepcion(parentActivity, QueryController.interfaz));

                    QueryController.FindFinancialAccountInfoById(Usuario.get_cellphone(), Registro.getToken(), Registro.getAccount(), parentActivity);

                    //Firebase
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "ok_consulta_cuentas");
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle1);

                    // caso is advanced after the request is sent, so the answer to
                    // FindFinancialAccountInfoById is handled by the caso == 2 branch.
                    caso = 2;
                } else if (responseJSON.getJSONObject("functionalMessage").getString("code").equals("LCL-001-EXT-F002")) {
                    dialogError();

                    //Firebase
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_lista_cuentas");
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (caso == 2) {


            try {

                JSONObject responseJSON = new JSONObject(ParametrosWS.getRespuesta());
                if (responseJSON.getJSONObject("functionalMessage").getString("code").equals("000000")) {


                    BigDecimal balance = null;
                    // Payment type POSTPAGO reads totalBalanceAmount and billingDateShift plus "
                    // DE CADA MES"; any other type reads availableBalanceAmount and rentDueDate.
                    // Registro.getTipoCuenta() must be non-null here.
                    if (Registro.getTipoCuenta().equals("POSTPAGO")) {
                        // The amount is rounded half up to two decimals, for example "12.345"
                        // becomes 12.35 and "7" becomes 7.00.
                        balance = new BigDecimal(responseJSON.getJSONObject("financialSummary").getString("totalBalanceAmount")).setScale(2, BigDecimal.ROUND_HALF_UP);
                        Registro.setFechaCorte(responseJSON.getJSONObject("financialSummary").getString("billingDateShift") + " DE CADA MES");
                    } else {
                        balance = new BigDecimal(responseJSON.getJSONObject("financialSummary").getString("availableBalanceAmount")).setScale(2, BigDecimal.ROUND_HALF_UP);
                        Registro.setFechaCorte(responseJSON.getJSONObject("financialSummary").getString("rentDueDate"));
                    }


                    Registro.setBalance(balance.toString());

                    Registro.setRecepcion(new Recepcion(parentActivity, QueryController.interfaz));
                    QueryController.FindProductOfferByCustomerAccount(Usuario.get_cellphone(),
                            Registro.getToken(), Registro.getAccount(), parentActivity);
                    //Firebase
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "ok_consulta_saldo");
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle1);
                    caso = 3;

                }

                // A separate if, not an else: it runs even after a successful answer, but it
                // cannot match then because the two codes differ.
                if (responseJSON.getJSONObject("functionalMessage").getString("code").equals("LCL-001-EXT-F002")) {
                    dialogError();

                    //Firebase
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_consulta_saldo");
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle1);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (caso == 3) {

            Integer minutos = 0;
            Integer minutosTotales = 0;
            Integer sms = 0;
            Integer smsTotal = 0;
            Float datosTotal = 0f;
            Float datosConsumidos = 0f;
            String datosConsumidosTexto = "";
            String datosTotalTexto = "";
            ArrayList<Plan> lista_plan = new ArrayList<>();

            try {

                JSONObject responseJSON = new JSONObject(ParametrosWS.getRespuesta());

                if (responseJSON.getJSONObject("functionalMessage").getString("code").equals("000000")) {

                    JSONArray planItems = responseJSON.getJSONArray("quotas");

                    Registro.setNombrePlan(responseJSON.getJSONObject("plan").getString("name"));

                    // First pass builds the display list: "BS. CONTROL CREDITO" is skipped,
                    // "TIEMPO CONEXION 1X" is renamed "CONEXIÓN DE DATOS", and a quantity of "No
                    // tienes puntos en el club" is stored as "0". Every other quota is kept as
                    // received.
                    for (int i = 0; i < planItems.length(); i++) {

                        Plan p = new Plan();
                        String nombreServicio = planItems.getJSONObject(i).getString("name");
                        String cantidadConsumida = planItems.getJSONObject(i).getString("consumedQuantity");

                        System.out.println("Este es el nombre servicios" + nombreServicio);
                        System.out.println("Este es la cantidad" + cantidadConsumida);

                        if (nombreServicio.equals("BS. CONTROL CREDITO")) {
                            System.out.println("Se elimina etiqueta Control de Gastos");
                        } else if (nombreServicio.equals("TIEMPO CONEXION 1X")) {
                            p.set_nombreServicio("CONEXIÓN DE DATOS");
                            p.set_cantidadDisponible(planItems.getJSONObject(i).getString("consumedQuantity"));
                            lista_plan.add(p);
                        } else if (cantidadConsumida.equals("No tienes puntos en el club")) {
                            p.set_cantidadDisponible("0");
                            p.set_nombreServicio(planItems.getJSONObject(i).getString("name"));
                            lista_plan.add(p);
                        } else {
                            p.set_nombreServicio(planItems.getJSONObject(i).getString("name"));
                            p.set_cantidadDisponible(planItems.getJSONObject(i).getString("consumedQuantity"));
                            lista_plan.add(p);

                        }

                    }

                    Registro.setPlan(lista_plan);
                    // Second pass totals the quotas by their unity field. Quantities must parse as
                    // numbers: parseFloat and parseInt throw NumberFormatException, which the
                    // JSONException handler below does not catch.
                    for (int i = 0; i < planItems.length(); i++) {

                        if (planItems.getJSONObject(i).getString("unity").equals("DATOS")) {

                            // POSTPAGO example: DATOS quotas consumed "1.5" and "2" with totals
                            // "3" and "4.6" give datosConsumidos 3.5, shown as "3.5", and
                            // datosTotal 7.6, rounded to "8".
                            if (Registro.getTipoCuenta().equals("POSTPAGO")) {
                                datosConsumidos = datosConsumidos + Float.parseFloat(planItems.getJSONObject(i).getString("consumedQuantity"));
                                datosConsumidosTexto = datosConsumidos.toString();

                                datosTotal = datosTotal + Float.parseFloat(planItems.getJSONObject(i).getString("totalQuantity"));
                                datosTotalTexto = Integer.valueOf(Math.round(datosTotal)).toString();
                            } else {
                                // Prepago: las cantidades vienen en otra unidad, se dividen entre 1000
                                datosConsumidos = datosConsumidos + (Float.parseFloat(planItems.getJSONObject(i).getString("consumedQuantity")) / 1000);
                                // Prepago example: consumed "1500" and total "3000" become 1.5 and
                                // 3.0, giving the texts "1.5" and "3".
                                datosConsumidosTexto = datosConsumidos.toString();
                                datosTotal = datosTotal + (Float.parseFloat(planItems.getJSONObject(i).getString("totalQuantity")) / 1000);
                                datosTotalTexto = Integer.valueOf(Math.round(datosTotal)).toString();
                            }

                        } else if (planItems.getJSONObject(i).getString("unity").equals("VOZ")) {
                            // Voice quotas named TIEMPO CONEXION 1X or TIEMPO CONEXION EVDO are
                            // left out of the minute totals.
                            if (!planItems.getJSONObject(i).getString("name").equals("TIEMPO CONEXION 1X")
                                    && !planItems.getJSONObject(i).getString("name").equals("TIEMPO CONEXION EVDO")) {
                                minutos = minutos + Integer.parseInt(planItems.getJSONObject(i).getString("consumedQuantity"));
                                minutosTotales = minutosTotales + Integer.parseInt(planItems.getJSONObject(i).getString("totalQuantity"));
                            }

                        } else if (planItems.getJSONObject(i).getString("unity").equals("SMS")) {
                            smsTotal = smsTotal + Integer.parseInt(planItems.getJSONObject(i).getString("totalQuantity"));
                            sms = sms + Integer.parseInt(planItems.getJSONObject(i).getString("consumedQuantity"));
                        }
                    }
                    // datosConsumidosTexto stays empty only when no DATOS quota exists; both data
                    // values then fall back to "0".
                    if (!datosConsumidosTexto.equals("")) {
                        Registro.setData(datosConsumidosTexto);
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

                    // Set after the loyalty request is sent, so that answer reaches the caso == 4
                    // branch, the last step of the chain.
                    caso = 4;

                    //Firebase
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "ok_consulta_datos");
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle1);


                } else if (responseJSON.getJSONObject("functionalMessage").getString("code").equals("LCL-001-EXT-F002")) {
                    dialogError();
                    //Firebase
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_consulta_cupos");
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle1);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (caso == 4) {

            try {

                JSONObject responseJSON = new JSONObject(ParametrosWS.getRespuesta());

                if (responseJSON.getJSONObject("functionalMessage").getString("code").equals("000000")) {


                    // actualLoyaltyBalance is cast to Integer, so a value that the JSON parser
                    // returns as any other type throws ClassCastException here.
                    Registro.setPuntosClub(String.valueOf((Integer) responseJSON.get("actualLoyaltyBalance")));

                } else if (responseJSON.getJSONObject("functionalMessage").getString("code").equals("EXT-F003")) {
                    // Code EXT-F003 stores "NO APLICA" in place of a number. cargaDetalle then
                    // shows it as the club points row.
                    Registro.setPuntosClub("NO APLICA");
                } else if (responseJSON.getJSONObject("functionalMessage").getString("code").equals("LCL-001-EXT-F002")) {
                    dialogError();
                    //Firebase
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "error_consulta_puntos_club");
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Runs whatever code came back, including after the error dialog has been shown, so
            // the screen is always revealed with the values Registro holds at this point.
            initMethods();
            setTextView();

            //Firebase
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            Bundle bundle1 = new Bundle();
            bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "ok_consulta_puntos");
            mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle1);
        }


    }


    @Override
    public void noObtuvoCorrectamente(Object datos) {
    }

    /**
     * Chooses where the chain starts. HomeActivity's sign-in clears the "internet_movil" flag, so
     * Consulta fetches the account list first (step 1). While the flag is still true, the call
     * clears it, skips the account list and asks directly for the financial summary of
     * Registro.getAccount() (step 2).
     */
    public void initServices() {
        SharedPreferences prefs = parentActivity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        // A missing key reads as true. Both branches register recepcion before sending, and each
        // sets caso to the branch that must parse the answer.
        if (prefs.getBoolean("internet_movil", true)) {

            try {

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("internet_movil", false);
                editor.commit();

                // Picks the line number of the stored account for setTextView. If several match,
                // the last one wins; if none match, numeroCuenta keeps the user's cellphone.
                for (Cuentas cuenta1 : Registro.getCuentas()){
                    if(cuenta1.getCuenta().equals(Registro.getAccount())){
                        numeroCuenta=cuenta1.getNumero();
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

                // Step 1 identifies the customer by cellphone and cédula, so the caso == 1 branch
                // can rebuild Registro's account list.
                QueryController.FindCustomerAccountsListByDocId(Usuario.get_cellphone(), Usuario.get_cedula(), Registro.getToken(), parentActivity);

                caso = 1;

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * numeroCuenta must be non-empty, since substring(0, 1) throws on an empty string. A leading
     * "1" gets the prefix "04" and any other digit gets "0", so "123" becomes "04123" and "4123"
     * becomes "04123".
     */
    public void setTextView() {

        if (numeroCuenta.substring(0, 1).equals("1")){
            t1.setText("04" + numeroCuenta);
        }else{
            t1.setText("0" + numeroCuenta);
        }
        t2.setText("Fecha Corte " + Registro.getFechaCorte());
        t3.setText(Registro.getNombrePlan());

        loading = false;
    }

    /**
     * Order matters: loading must be true before initConsultaSaldo so it takes the reveal branch,
     * and getView() must be non-null. cargaDetalle needs Registro's plan list and club points from
     * steps 3 and 4.
     */
    public void initMethods() {
        loading = true;
        initConsultaSaldo(getView());
        setBotonesListener(getView());
        cargaDetalle();
    }


    /**
     * Each service name is capitalized once and gets a colon, so "CONEXIÓN DE DATOS" becomes
     * "Conexión de datos:". Its quantity is lowercased. A name must be non-empty, and the plan
     * list and quantities must be non-null.
     */
    public void cargaDetalle() {

        String nombre,nombreFinal;
        int i=1;

        nombrePlanDetalleCupo = new String[Registro.getPlan().size() + 1];
        cantidadPlanDetalleCupo = new String[Registro.getPlan().size() + 1];

        nombrePlanDetalleCupo[0]="Puntos de Club";
        cantidadPlanDetalleCupo[0]=Registro.getPuntosClub();

        for (Plan p : Registro.getPlan()) {
            System.out.print("entrandomenor1");

            nombre = p.get_nombreServicio();
            String letraInicial= p.get_nombreServicio().substring(0,1).toUpperCase();
            String letrasFinales = nombre.substring(1).toLowerCase();
            nombreFinal=letraInicial+letrasFinales+":";
            nombrePlanDetalleCupo[i] = nombreFinal;
            cantidadPlanDetalleCupo[i]=p.get_cantidadDisponible().toLowerCase();

            i++;
        }
        DetalleSaldoYCuposAdapter adapter= new DetalleSaldoYCuposAdapter(getContext(),nombrePlanDetalleCupo,cantidadPlanDetalleCupo);
        listaDetallesCupos.setAdapter(adapter);

        //Firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle1 = new Bundle();
        bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "ok_detalle_cupos");
        mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle1);
    }

    public void dialogError() {

        // Non-cancelable, so the user can only close it through Reintentar. That button re-runs
        // initMethods and setTextView on the data Registro already holds and sends no new query.
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setMessage("Ocurrió un error al cargar tus datos")
                .setTitle("Consultando...")
                .setCancelable(false)
                .setPositiveButton("Reintentar", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        initMethods();
                        setTextView();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void goHome() {

        // NEW_TASK with CLEAR_TASK finishes the current task and starts HomeActivity as its new
        // root.
        Intent i = new Intent(getContext(), HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    public void showToast(String toast) {
        // The application context is used, so the toast does not depend on this fragment's
        // context, but parentActivity must already be set by onViewCreated.
        Toast.makeText(parentActivity.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
    }

}
