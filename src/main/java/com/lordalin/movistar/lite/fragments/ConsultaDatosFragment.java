/*
 * Shows an account's balance and mobile-data usage by chaining two web-service queries and drawing
 * their results. onViewCreated makes this fragment the callback target of QueryController and
 * sends the financial-account query. Each reply comes back through obtuvoCorrectamente, which uses
 * the caso field to tell which query it answers and stores the parsed values in the shared
 * Registro holder. After the balance reply it sends the product-offer query. After the data reply,
 * setTextView reads the values back from Registro to fill the labels, the circular balance gauge
 * and the usage bar, and wires the associated-accounts button; error replies open a retry dialog
 * that rebuilds this fragment.
 */
package com.lordalin.movistar.lite.fragments;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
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
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.adapters.CuentasAsociadasClass;
import com.lordalin.movistar.lite.adapters.ListaCuentasAdapter;
import com.lordalin.movistar.lite.commons.Registro;
import com.lordalin.movistar.lite.controllers.QueryController;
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
 * Implements the web-service callback interface so that QueryController can deliver each query
 * reply to obtuvoCorrectamente.
 */
public class ConsultaDatosFragment extends Fragment  implements ResponseWebServiceInterface{

    private HomeActivity parentActivity;
    public static final String PREFS_NAME = "MyPrefsFile";
    private String recibido;


    private ViewPager pager;
    private RelativeLayout topMenuLayout;
    private LinearLayout topMenuContainer;
    private boolean topMenuExpanded = false;
    private ListView listView;
    private ImageView pullDownArrow;
    public ListaCuentasAdapter adapter;
    private TextView app1;
    private TextView app2;
    private TextView app3;
    private TextView app4;
    private TextView app5;
    private TextView app6;
    private TextView app7;
    private TextView app8;
    private TextView app9;
    private TextView app10;
    private TextView app1_consumo;
    private TextView app2_consumo;
    private TextView app3_consumo;
    private TextView app4_consumo;
    private TextView app5_consumo;
    private TextView app6_consumo;
    private TextView app7_consumo;
    private TextView app8_consumo;
    private TextView app9_consumo;
    private TextView app10_consumo;

    private RelativeLayout app2_layout;
    private RelativeLayout app3_layout;
    private RelativeLayout app4_layout;
    private RelativeLayout app5_layout;
    private RelativeLayout app6_layout;
    private RelativeLayout app7_layout;
    private RelativeLayout app8_layout;
    private RelativeLayout app9_layout;
    private RelativeLayout app10_layout;

    /**
     * Account number taken from the fragment arguments; setTextView shows it in t1, and the retry
     * dialog passes it to the rebuilt fragment.
     */
    private String numeroCuenta = "";
    /**
     * Which reply obtuvoCorrectamente expects next: 0 before any query is sent, 1 after the
     * balance query, 2 after the product-offer query. Nothing moves it back, so every reply that
     * comes after the second one is parsed as a product-offer reply.
     */
    private int caso = 0;
    private View mProgressView;
    private View mFormView;

    private TextView heading;
    private TextView t1;
    private TextView t2;
    private TextView t3;

    public static ImageView consultaArrow;
    public static ImageView expandArrow;
    public static RelativeLayout consultaLayout;
    public static Context hContextC;
    public static TextView textview;
    private TextView botonCtasAsociadas;
    private TextView consumo;
    /**
     * Receiver built in onViewCreated around the callback target and handed to Registro before the
     * first query is sent.
     */
    Recepcion recepcion;

    private FirebaseAnalytics mFirebaseAnalytics;

    private TextView mbLimit;
    private TextView mbLimitUnit;
    private TextView maxValueText;
    private TextView minValueText;
    private SeekBar seekbarLimit;
    private CheckBox checkboxNotify;

    private boolean consultaMegasExpanded = false;
    private boolean loading = false;
    private boolean loadingMB = false;
    private final int MIN_VALUE = 150;
    private final int MAX_VALUE = 3000;
	public ArrayList<CuentasAsociadasClass> listaCuentasA = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle args = getArguments();
        // The fragment must be created with an arguments Bundle holding "numeroCuenta", as
        // dialogError does when it rebuilds this screen.
        numeroCuenta = args.getString("numeroCuenta");
        return inflater.inflate(R.layout.consulta_datos_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Setting the callback target before Recepcion is built and the query is sent is what
        // routes the replies to obtuvoCorrectamente in this instance.
        QueryController.interfaz = this;
        parentActivity = (HomeActivity) getActivity();
        recepcion = new Recepcion(parentActivity, QueryController.interfaz);

        initFonts(view);
        HomeActivity activity = (HomeActivity) getActivity();
        activity.setTitle("Consulta");

        try {

            Registro.setRecepcion(recepcion);
            QueryController.FindFinancialAccountInfoById(Usuario.get_cellphone(), Registro.getToken(), Registro.getAccount(), parentActivity);
            // Set right after the balance request, so that its reply is handled by the caso 1
            // branch of obtuvoCorrectamente.
            caso = 1;

            //Firebase Analytics
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME , "ok_consulta_IM");
            mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", params);
            //Fin Firebase Analytics

        } catch (JSONException e) {
            e.printStackTrace();
        }

        initFonts(view);
        activity.setTitle("Consulta");

    }

    @Override
    public void onResume() {
        super.onResume();

        HomeActivity activity = (HomeActivity) getActivity();
        // onResume runs after onViewCreated, so on first display this title replaces the
        // "Consulta" title set there.
        activity.setTitle("Consulta Datos");
    }

    /**
     * Draws the balance gauge from the account type and the sign of the balance; total is the
     * progress shown when the account is in good standing, and setTextView passes 100.
     */
    public void initCircularProgress(float balance, int total, View view) {
        RelativeLayout ripple = (RelativeLayout) view.findViewById(R.id.ripple_1_internet);
        FrameLayout contentFrame = (FrameLayout) view.findViewById(R.id.content_frame_1_internet);
        CircularProgressBar circularProgressBar = (CircularProgressBar) view.findViewById(R.id.circular_progress_1_internet);

        // A POSTPAGO account with a positive balance owes money, so the gauge drops to 0, takes
        // the ff5310 color and starts the pulsing ripple and scale animations; a prepaid account
        // with a zero balance gets the same treatment.
        if (Registro.getTipoCuenta().equals("POSTPAGO") && balance > 0) {
            circularProgressBar.setProgressWithAnimation(0, 2000);
            // Subtracting 16777216 (0x1000000) sets the alpha bits: 0xff5310 - 0x1000000 is
            // -0xACF0, which as an int is 0xFFFF5310, the same color fully opaque.
            circularProgressBar.setBackgroundColor(Integer.parseInt("ff5310", 16) - 16777216);
            setRippleAnimation(ripple);
            setScaleAnimation(contentFrame);

        }else if(Registro.getTipoCuenta().equals("POSTPAGO") && balance <= 0){
            circularProgressBar.setProgressWithAnimation(total, 2000);
            circularProgressBar.setBackgroundColor(Integer.parseInt("1aa0c0", 16) - 16777216);

        }else if(!Registro.getTipoCuenta().equals("POSTPAGO") && balance >0){
            circularProgressBar.setProgressWithAnimation(total, 2000);
            circularProgressBar.setBackgroundColor(Integer.parseInt("1aa0c0", 16) - 16777216);

        }else if(!Registro.getTipoCuenta().equals("POSTPAGO") && balance == 0){
            circularProgressBar.setProgressWithAnimation(0, 2000);
            circularProgressBar.setBackgroundColor(Integer.parseInt("ff5310", 16) - 16777216);
            setRippleAnimation(ripple);
            setScaleAnimation(contentFrame);

        }

        // The float is appended as is, so a balance of 12.5 shows as "Bs 12.5" and 7.0 shows as
        // "Bs 7.0".
        String deuda = "Bs "+balance;
        TextView balanceCircularProgress = (TextView) view.findViewById(R.id.circular_content_1);
        balanceCircularProgress.setText(deuda);
    }

    public void setScaleAnimation(FrameLayout view) {
        // With only one value per property, the animator starts from the view's current scale and
        // moves to 1. It then reverses every 800 ms without end.
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f));
        scaleDown.setDuration(800);
        scaleDown.setInterpolator(new FastOutSlowInInterpolator());
        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDown.start();
    }

    public void setRippleAnimation(RelativeLayout view) {
        // Grows the ripple from its current scale to 1.2 while fading it from opaque to invisible,
        // then jumps back to the start (RESTART) every 1500 ms, which gives a repeating outward
        // pulse.
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
        scaleDown.setDuration(1500);
        scaleDown.setInterpolator(new FastOutSlowInInterpolator());
        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.RESTART);
        scaleDown.start();
    }


    /**
     * Called from setTextView once the data reply is handled; only the associated-accounts label
     * gets a listener here.
     */
    public void setBotonesListener(View view) {

        botonCtasAsociadas = (TextView) view.findViewById(R.id.text_consulta_cuentas);
        topMenuLayout = (RelativeLayout) view.findViewById(R.id.menu_top);
        topMenuContainer = (LinearLayout) view.findViewById(R.id.menu_top_container);
        listView = (ListView) getView().findViewById(R.id.listview);
            botonCtasAsociadas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
System.out.println("en click boton cuentas");

					Fragment fragment = ListConsultaCuentasAsociadas.newInstance();
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					// Replacing content_frame and adding the transaction to the back stack under
					// the new fragment's class name lets the Back button return to this screen.
					ft.replace(R.id.content_frame, fragment);
					ft.addToBackStack(fragment.getClass().getName());
					ft.commit();
                }
            });
    }


    /**
     * Besides setting fonts, this stores t1, t2, t3, heading and consumo in fields that
     * setTextView and initDataBar write to later, so it has to run before the data reply is
     * handled.
     */
    public void initFonts(View view) {
        TextView navHead = ((TextView)view.findViewById(R.id.tm_tv_title));
        navHead.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));

        t1 = (TextView) view.findViewById(R.id.textConsulta1);
        t2 = (TextView)  view.findViewById(R.id.textConsulta2);
        t3 = (TextView)  view.findViewById(R.id.textConsulta3);

        heading = (TextView) view.findViewById(R.id.circular_heading_1);

        consumo = (TextView) getView().findViewById(R.id.app1_consumo_internet);

        TextView datos = (TextView) view.findViewById(R.id.textView_consumo_fecha_1);
        TextView mb = (TextView) view.findViewById(R.id.textView_consumo_fecha_2);
        TextView nombrePlan = (TextView) view.findViewById(R.id.app1_name);

        t1.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        t2.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        t3.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));

        datos.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        mb.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_BOLD));
        consumo.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_BOLD));

    }

    /**
     * Converts density-independent pixels to pixels for the current screen; for example, 16 dp at
     * a density of 2.0 gives 32, and the cast drops any fraction.
     */
    public int dptopx(int dp) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, r.getDisplayMetrics());
    }

    @Override
    public void obtuvoCorrectamente(Object object) {
        // An answer that arrives after the user left this screen is dropped; the screen starts
        // its queries again when it is shown again.
        if (!isAdded()) {
            return;
        }
        // caso is still 0 only when a reply arrives before onViewCreated has sent its first query;
        // in that state only an "Error" reply is acted on, with a toast and an analytics event.
        if (caso == 0) {
            if (ParametrosWS.getRespuesta().equals("Error")) {

                showToast("Cant connect - no hay respuesta");
                //Firebase Analytics
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME , "error_service_no_resp_IM");
                mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", params);
                //Fin Firebase Analytics
            }

        } else if (caso == 1) {
            try {
                JSONObject respuesta = new JSONObject(ParametrosWS.getRespuesta());
                JSONObject functionalMessage = respuesta.getJSONObject("functionalMessage");

                String cod = functionalMessage.getString("code");

                // "000000" is the success code; for any other code the branch shows the retry
                // dialog and does not send the second query.
                if (cod.equals("000000")) {
                    BigDecimal balance;
                    // POSTPAGO accounts read the total owed and a billing day, which gets the " DE
                    // CADA MES" suffix; other accounts read the available balance and a due date.
                    if (Registro.getTipoCuenta().equals("POSTPAGO")) {
                        JSONObject financial = respuesta.getJSONObject("financialSummary");
                        String rawBalance = financial.getString("totalBalanceAmount");
                        // Rounds to two decimals half up, so "12.345" becomes 12.35 and "7"
                        // becomes 7.00; toString then stores "12.35" or "7.00" in Registro.
                        balance = new BigDecimal(rawBalance).setScale(2, BigDecimal.ROUND_HALF_UP);
                        Registro.setFechaCorte(financial.getString("billingDateShift") +" DE CADA MES");
                    } else {
                        JSONObject financial = respuesta.getJSONObject("financialSummary");
                        String rawBalance = financial.getString("availableBalanceAmount");
                        balance = new BigDecimal(rawBalance).setScale(2, BigDecimal.ROUND_HALF_UP);
                        Registro.setFechaCorte(financial.getString("rentDueDate"));
                    }
                    Registro.setBalance(balance.toString());

                    Registro.setRecepcion(new Recepcion(parentActivity, QueryController.interfaz));
                    // A fresh Recepcion is put into Registro before the product-offer query, and
                    // caso moves to 2 afterwards so that reply reaches the caso 2 branch.
                    QueryController.FindProductOfferByCustomerAccount(Usuario.get_cellphone(), Registro.getToken(), Registro.getAccount(), parentActivity);

                    //Firebase Analytics
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME , "ok_consulta_saldo_IM");
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", params);
                    //Fin Firebase Analytics
                    caso = 2;

                } else {
                    // Shown when the balance code is not "000000"; caso stays 1, so no data query
                    // is sent and setTextView is not called.
                    dialogError();

                    //Firebase Analytics
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME , "error_consulta_saldo_IM");
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", params);
                    //Fin Firebase Analytics

                }
            } catch (JSONException e) {
                // A malformed balance reply is only logged, which leaves caso at 1 and the screen
                // without values.
                e.printStackTrace();
            }
        }else if (caso == 2) {
			// Running totals over every quota whose unity is "DATOS"; each quantity is rounded to
			// a whole number before it is added.
			Float dataTotal = 0.0f;
			Float dataConsumida = 0.0f;
			String dataConsumidaTexto = "";
			String dataTotalTexto = "";
            try {
                JSONObject respuesta = new JSONObject(ParametrosWS.getRespuesta());


                JSONObject functionalMessage = respuesta.getJSONObject("functionalMessage");

                String cod = functionalMessage.getString("code");
                if (cod.equals("000000")){
                    JSONArray quotas = respuesta.getJSONArray("quotas");

                    JSONObject plan = respuesta.getJSONObject("plan");
                    String nombrePlan = plan.getString("name");
                    Registro.setNombrePlan(nombrePlan);

                    for(int i = 0; i < quotas.length(); i++){
                        String unity = quotas.getJSONObject(i).getString("unity");
                        if (unity.equals("DATOS")){
                            if(Registro.getTipoCuenta().equals("POSTPAGO")){
                                // POSTPAGO quantities are added as sent, rounded: "250.6" adds
                                // 251.0, and the text then reads "251.0".
                                dataConsumida = dataConsumida + Math.round(Float.parseFloat(quotas.getJSONObject(i).getString("consumedQuantity")));
                                dataConsumidaTexto = dataConsumida.toString();

                                dataTotal = dataTotal + Math.round(Float.parseFloat(quotas.getJSONObject(i).getString("totalQuantity")));
                                dataTotalTexto = dataTotal.toString();
                            }else{
                                // Other accounts divide by 1000 before rounding: "2500" becomes
                                // 2.5, Math.round makes it 3, and "1499" gives 1.499, which rounds
                                // to 1.
                                dataConsumida = dataConsumida + Math.round(Float.parseFloat(quotas.getJSONObject(i).getString("consumedQuantity"))/1000);
                                dataConsumidaTexto = dataConsumida.toString();

                                dataTotal = dataTotal + Math.round(Float.parseFloat(quotas.getJSONObject(i).getString("totalQuantity"))/1000);
                                dataTotalTexto = dataTotal.toString();
                            }
                        }
                    }
                    // dataConsumidaTexto stays empty only when no quota has unity "DATOS"; both values
                    // then fall back to "0" so initDataBar can still parse them.
                    if(!dataConsumidaTexto.equals("")){
                        Registro.setData(dataConsumidaTexto);
                        Registro.setDataTotal(dataTotalTexto);
                    }else{
                        Registro.setData("0");
                        Registro.setDataTotal("0");
                    }
                    //Firebase Analytics
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME , "ok_consulta_datos_IM");
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", params);
                    //Fin Firebase Analytics
                } else if (cod.equals("LCL-001-EXT-F002")){
                    // This code gets the same retry dialog as any other failure code but also logs
                    // its own analytics event.
                    dialogError();
                    //Firebase Analytics
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME , "error_consulta_datos_IM");
                    mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", params);
                    //Fin Firebase Analytics
                }
                else{
                    dialogError();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after every caso 2 reply, including error codes and parse failures; the screen
            // is then filled from whatever Registro already holds.
            setTextView();
        }
    }

    /**
     * The dialog cannot be dismissed and has only the retry button, so the user leaves it only by
     * reloading this screen.
     */
    public void dialogError() {
        //Permite reintentar recargando el fragmento
        final AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setMessage("Ocurrio un error al cargar los datos, ¿Reintentar?")
                .setTitle("Error")
                .setCancelable(false)
                .setPositiveButton("Reintentar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Fragment fragment = new ConsultaDatosFragment();
                                Bundle args = new Bundle();
                                args.putString("numeroCuenta", numeroCuenta);
                                fragment.setArguments(args);
                                // The replacement fragment gets the same account number, so
                                // onCreateView and onViewCreated run again and the whole query
                                // chain restarts from caso 0.
                                parentActivity.changeFragment(fragment, false);
                            }
                        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Failure callbacks are ignored: no dialog, toast or analytics event is produced for them.
     */
    @Override
    public void noObtuvoCorrectamente(Object object) {
    }

    /**
     * Fills the screen from the values stored in Registro by the two query replies; t1 to t3 and
     * heading must have been set by initFonts first.
     */
    public void setTextView(){

        t1.setText(numeroCuenta);
        t2.setText("Fecha Corte "+Registro.getFechaCorte());
        t3.setText(Registro.getNombrePlan());

        if(Registro.getTipoCuenta().equals("POSTPAGO")){
            heading.setText("Deuda");
        }else{
            heading.setText("Saldo");
        }

        // Any exception in these three calls, such as a balance string that does not parse as a
        // float, is swallowed and skips the calls after it, so the usage bar or the button
        // listener may stay unset.
        try {
            initCircularProgress(Float.parseFloat(Registro.getBalance()), 100, getView());

            initDataBar();
            setBotonesListener(getView());
        }catch(Exception e){}
    }

    public void initDataBar(){

        // Accounts on the "Conecta por Uso" plan have the whole data-usage section hidden; every
        // other plan shows it and sizes the bar.
        if(Registro.getNombrePlan().equals("Conecta por Uso")){
            LinearLayout iconAppLayout = (LinearLayout) getView().findViewById(R.id.consulta_megas_internet);
            iconAppLayout.setVisibility(View.GONE);
        }else{
            LinearLayout iconAppLayout = (LinearLayout) getView().findViewById(R.id.consulta_megas_internet);
            iconAppLayout.setVisibility(View.VISIBLE);

            LinearLayout dataBarApp1 = (LinearLayout) getView().findViewById(R.id.app1_consumo_bar_internet);
            LinearLayout.LayoutParams dataBarAppParams = (LinearLayout.LayoutParams) dataBarApp1.getLayoutParams();
            LinearLayout dataBar = (LinearLayout) getView().findViewById(R.id.barraConsumoDatos);

            // The bar's weight sum is the total and the filled child's weight is the amount used,
            // so the filled part takes used/total of the width; for example, "3.0" of "10.0" fills
            // 30 percent.
            dataBar.setWeightSum(Float.parseFloat(Registro.getDataTotal()));
            dataBarAppParams.weight = Float.parseFloat(Registro.getData());
            dataBarApp1.setLayoutParams(dataBarAppParams);

            // Shows the stored strings as they are, e.g. "3.0MB de un total de 10.0MB".
            consumo.setText(Registro.getData()+"MB de un total de "+Registro.getDataTotal()+"MB");
        }
    }

    public void showToast(String msg) {

        // parentActivity is set in onViewCreated, so this can be called only after that step has
        // run.
        Toast.makeText(parentActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }


}
