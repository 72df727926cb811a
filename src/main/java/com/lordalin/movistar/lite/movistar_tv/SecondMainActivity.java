/*
 * Runs a three-tab screen for a TV account. The first tab takes an ID number and sends it by SMS
 * to the number in num. Before sending it shows a confirmation dialog and, from API 23, checks SMS
 * permissions at run time, and barraProgreso keeps a progress dialog up while it waits. The second
 * tab lists channels that consumoServicio downloads with Volley into the parallel arrays canal,
 * logoCanales and idCanal, and each keystroke in the toolbar SearchView calls filtro to show a
 * filtered copy. The third tab shows the expandable payment guide that initData builds. The tab
 * listener dereferences searchItem and searchView, which onCreateOptionsMenu sets, and reads
 * errorRequest, which the request callbacks set.
 */
package com.lordalin.movistar.lite.movistar_tv;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for boton1 only; onClick ignores any other view id.
 */
public class SecondMainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the toolbar logo and title views found in onCreate can be hidden or shown by
     * filtro and the search listeners; each run of onCreate replaces them.
     */
    public static ImageView logo;
    public static TextView mTitle;


    /**
     * Appended to the tv_guide_url string resource to form the address that consumoServicio
     * requests.
     */
    String url = "/v1/channels/dth-ve?uid=YOUR_UID&tok=YOUR_TOKEN";
    CustomListCanales adapter;
    ListView list;
    /**
     * Channel names, stored lowercased, in response order; index i in canal, logoCanales and
     * idCanal refers to the same channel. They stay null until a response is parsed.
     */
    String[] canal;
    String[] logoCanales;
    /**
     * These filtered arrays are rebuilt by filtro on each search, sized to the match count and
     * filled in the order the matches occur in canal.
     */
    String[] canalFiltro;
    String[] numeroCanal;
    String[] numeroCanalFiltro;
    String[] logoCanalesFiltro;
    String[] idCanal;
    String[] idCanalFiltro;
    /**
     * Gets each received channel's name and logo address appended, separated by blank lines;
     * nothing in this class resets it.
     */
    String data = "";
    Button boton1;
    EditText cedula;
    DbHelper dbhelper;
    DataBaseManager manager;
    /**
     * The ID number, parsed from cedula just before the SMS is sent; barraProgreso.onPreExecute
     * parses it again.
     */
    public int ci;
    ProgressDialog progress;
    TextView lista;
    TextView msj;
    ExpandableListAdapterInfoTv listAdapter;
    ExpandableListView listView;
    Toolbar toolbar;
    RequestQueue requestQueue;
    ImageView imageGift;
    ImageView home;
    /**
     * These start empty, and verificarPermisos sets each one to a marker word when its SMS
     * permission is missing; onDialogPermisos reads the markers to choose what to request.
     */
    String permiso1 = "", permiso2 = "", permiso3 = "";
    private ProgressDialog pDialog;
    /**
     * Request code passed to requestPermissions in onDialogPermisos.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Copied into cedula by onCreate when it is non-zero.
     */
    int clientTv = 0;
    boolean status = false;
    private TextView encabezadoInfoPago;
    private List<String> listDataHeader;
    private HashMap<String, List<String>> listHash;
    ArrayList<Integer> imagenSudamerica, imagenEuropa, imagenCentroAmerica, logosAliados;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Number of channels in the last response; it sizes the four channel arrays.
     */
    private int cantidadCanales = 0;
    /**
     * Destination number for the account query SMS.
     */
    public static final String num = "7999";
    ArrayList<Integer> iconosInfoPago;
    /**
     * Match count that onQueryTextChange computes and hands to filtro.
     */
    int longitud;
    /**
     * cont counts matches and j is the next write index in filtro; consumoServicio also resets
     * cont to 0.
     */
    int cont, j;
    int tvDash;


    String numCanal2=" ";

    /**
     * Set true when the channel request fails or its JSON cannot be parsed. It then makes the
     * search listener ignore input and makes the Programación tab show onDialog instead of the
     * list. Nothing in this class sets it back to false.
     */
    private Boolean errorRequest = false;


    /**
     * Last text typed in the search box.
     */
    String textoBuscado = "";


    /**
     * Both are assigned in onCreateOptionsMenu; the tab change listener calls methods on them, so
     * the menu must exist before any tab change.
     */
    MenuItem searchItem = null;
    SearchView searchView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //utilizo mi propia barra de tareas
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // mTitle takes the place of the action bar's own title, so the default title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        logo = findViewById(R.id.logoMovistar);
        mTitle = findViewById(R.id.toolbar_title);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("Movistar Tv");
        //fin de barra de tareas

        list = findViewById(R.id.months_list);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        // The usage notice goes up first. The channel download then starts and completes later
        // through Volley's listener, so the channel list is empty until the response is handled.
        onDialogCupos();
        consumoServicio();
        // Must run before the "mitab3" tab is shown, since that tab builds its adapter from
        // listDataHeader, listHash, logosAliados and iconosInfoPago.
        initData();

        Resources res = getResources(); // Recurso de los Tabs

        // setup() must run before tabs are added, because this TabHost is looked up by id rather
        // than supplied by a TabActivity.
        TabHost tabs = findViewById(android.R.id.tabhost);
        tabs.setup();

        // The change listener tests the tab ids mitab1 to mitab3, so renaming one changes which
        // branch runs.
        TabHost.TabSpec spec = tabs.newTabSpec("mitab1");
        spec.setContent(R.id.tab1);
        spec.setIndicator("Mi Cuenta", res.getDrawable(android.R.drawable.ic_btn_speak_now));
        tabs.addTab(spec);

        TabHost.TabSpec spec2 = tabs.newTabSpec("mitab2");
        spec2.setContent(R.id.tab2);
        spec2.setIndicator("Programación", res.getDrawable(android.R.drawable.ic_dialog_map));
        tabs.addTab(spec2);

        TabHost.TabSpec spec3 = tabs.newTabSpec("mitab3");
        spec3.setContent(R.id.tab3);
        spec3.setIndicator("Consulta", res.getDrawable(android.R.drawable.ic_dialog_map));
        tabs.addTab(spec3);

        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        // manager's eliminar_cuenta and eliminar_usuario run before every account query SMS.
        dbhelper = new DbHelper(this);
        manager = new DataBaseManager(this);
        cedula = findViewById(R.id.cedula);
        msj = findViewById(R.id.textView);

        imageGift = findViewById(R.id.image);

        FloatingActionButton boton = findViewById(R.id.record_fab);

        if (clientTv != 0) {
            cedula.setText(Integer.toString(clientTv));
        }



        home = findViewById(R.id.logoMovistar);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                // Adding the two flags gives the same value as OR-ing them, because each is a
                // separate bit; onBackPressed and onDialogPermisos build the same flag set.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SecondMainActivity.this, EspnPlay.class);
                startActivity(intent);
            }
        });

        cedula.setTypeface(customFont);
        msj.setTypeface(customFont);


        boton1 = findViewById(R.id.crear);
        boton1.setTypeface(customFont);


        // barraProgreso shows this dialog while the reply to the query SMS is awaited.
        progress = new ProgressDialog(this);
        progress.setMessage("Estamos procesando su solicitud. Por favor espere unos segundos");
        // onClick routes the crear button to the ID length check.
        boton1.setOnClickListener(this);

        // Styles every tab header grey text on a light background; the current tab is then
        // highlighted in blue below.
        for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) {

            TextView tv = tabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(Color.parseColor("#86888c"));    //unselected
            tv.setTypeface(customFont);
            tv.setTextSize(10);

            tabs.getTabWidget().getChildAt(i)
                    .setBackgroundColor(Color.parseColor("#fcfbfb"));
            //Unselected Color
            tabs.getTabWidget().setLeftStripDrawable(R.drawable.separador_filas_listview);
        }
        // Highlights the tab that is current at start-up.
        TextView tv2 = tabs.getCurrentTabView()
                .findViewById(android.R.id.title);
        tv2.setTextColor(Color.parseColor("#86888c"));  //selected
        tv2.setTextSize(10);
        tv2.setTypeface(customFont);

        tabs.getTabWidget().getChildAt(tabs.getCurrentTab())
                .setBackgroundColor(Color.parseColor("#b6f0ff"));

        tabs.setCurrentTab(0);

        boton1.setOnClickListener(this);

        // On each change every header is first reset to the unselected style and then the new
        // current one is highlighted, so exactly one tab looks selected.
        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {

                for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) {

                    TextView tv = tabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
                    tv.setTextColor(Color.parseColor("#86888c"));    //unselected
                    tv.setTextSize(10);
                    tabs.getTabWidget().getChildAt(i)
                            .setBackgroundColor(Color.parseColor("#fcfbfb"));

                    searchView.setVisibility(View.GONE);
                }
                // The search item becomes visible on any tab change, but its view stays hidden
                // unless the Programación branch below shows it.
                searchItem.setVisible(true);
                searchView.setVisibility(View.GONE);


                TextView tv = tabs.getCurrentTabView()
                        .findViewById(android.R.id.title); //for Selected Tab
                tv.setTextColor(Color.parseColor("#86888c"));  //selected
                tv.setTextSize(10);

                tabs.getTabWidget().getChildAt(tabs.getCurrentTab())
                        .setBackgroundColor(Color.parseColor("#b6f0ff"));


                if (tabId.equals("mitab2")) {

                    searchView.setVisibility(View.VISIBLE);
                    /**
                     Valida que si no esta conectado muestre un mensaje
                     */
                    if(errorRequest==true){
                        // After a failed request the dialog's button restarts this activity
                        // through comeBack instead of showing the list.
                        onDialog();

                    }else{


                    searchView.setVisibility(View.VISIBLE);
                    // adapter holds the full channel list, built either by consumoServicio or by
                    // filtro's reset branch.
                    list.setAdapter(adapter);
                    // Positions here index the full canal, logoCanales and idCanal arrays. filtro
                    // registers its own listener whenever it swaps in a filtered adapter, so
                    // positions always match the list on screen.
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // Each channel tap is logged as an analytics event before the schedule
                            // screen opens.
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "click_programacion_tv");
                            mFirebaseAnalytics.logEvent("Movistar_TV", bundle);
                            Intent intent = new Intent(SecondMainActivity.this, ManagerProgramacionActivity.class);
                            // The chosen channel's name, logo address and id go to
                            // ManagerProgramacionActivity as extras.
                            intent.putExtra("canal", canal[position]+"".toUpperCase());
                            intent.putExtra("logoCanal", logoCanales[position]+"");
                            intent.putExtra("idCanal", idCanal[position]+"");
                            startActivity(intent);
                        }
                    });
                }

                } else if (tabId.equals("mitab3")) {

                    // The adapter is rebuilt on every visit to this tab, from the lists that
                    // initData made in onCreate.
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "click_consulta_info_pago");
                    mFirebaseAnalytics.logEvent("Movistar_TV", bundle);

                    listView = findViewById(R.id.lvExp);
                    encabezadoInfoPago = findViewById(R.id.lblListHeader);
                    listAdapter = new ExpandableListAdapterInfoTv(getApplicationContext(), listDataHeader, listHash, logosAliados, iconosInfoPago);

                    // setting list adapter
                    listView.setAdapter(listAdapter);
                    Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
                    encabezadoInfoPago.setTypeface(customFont);
                    // Returning false reports the child click as unhandled, so the list's default
                    // handling still applies.
                    listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                            return false;
                        }
                    });
                }

            }
        });


    }

    /**
     * Shows the channels whose lowercase name contains textoBuscado, lowercased. longitud must be
     * the exact match count, computed with the same contains test, because it sizes the filtered
     * arrays. For example, with canal {"hbo", "hbo2", "fox"} and text "hbo", longitud is 2 and j
     * ends at 2.
     */
    public void filtro(String textoBuscado, int longitud) {

        // cont is reset here and counts matches in the loop, so it ends equal to j.
        cont = 0;
        // Empty or single-space text, or a zero match count, restores the full list. For example,
        // typing "zz" when no channel contains it gives longitud 0, so every channel is shown
        // again rather than an empty list.
        if (textoBuscado.equals(" ") || textoBuscado.equals("") || textoBuscado == null || longitud == 0) {
            logo.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            // adapter is replaced so the Programación tab reuses this full list.
            adapter = new CustomListCanales(this, canal, logoCanales, numeroCanal);
            list.setAdapter(adapter);
            // Positions here index the full arrays again, matching the adapter just set.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent = new Intent(SecondMainActivity.this, ManagerProgramacionActivity.class);
                    intent.putExtra("canal", canal[position]+"".toUpperCase());
                    intent.putExtra("logoCanal", logoCanales[position]+"");
                    intent.putExtra("idCanal", idCanal[position]+"");
                    startActivity(intent);
                }
            });
        } else {

            // New filtered arrays are made on each call. The click listener reads the fields, not
            // local copies, so it always sees the arrays of the latest search.
            j = 0;
            mTitle.setVisibility(View.GONE);
            canalFiltro = new String[longitud];
            logoCanalesFiltro = new String[longitud];
            numeroCanalFiltro = new String[longitud];
            idCanalFiltro = new String[longitud];
            String prueba = textoBuscado.toUpperCase();
            System.out.println("probando" + prueba);
            for (int i = 0; i < canal.length; i++) {
                // canal holds lowercased names, so the text is lowercased too.
                if (canal[i].contains(textoBuscado.toLowerCase())) {

                    System.out.println("Entro If");

                    cont++;

                    canalFiltro[j] = canal[i];
                    logoCanalesFiltro[j] = logoCanales[i];
                    numeroCanalFiltro[j] = numeroCanal[i];
                    idCanalFiltro[j] = idCanal[i];

                    // adapter keeps the full list, which the Programación tab shows again.
                    list.setAdapter(new CustomListCanales(this, canalFiltro, logoCanalesFiltro, numeroCanalFiltro));
                    // The filtered adapter and this listener are set again after every match.
                    // Slots not yet reached stay null until later passes fill them, and the set
                    // made after the final match shows all j matches.
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            Intent intent = new Intent(SecondMainActivity.this, ManagerProgramacionActivity.class);
                            intent.putExtra("canal", canalFiltro[position] + "");
                            intent.putExtra("logoCanal", logoCanalesFiltro[position] + "");
                            intent.putExtra("idCanal", idCanalFiltro[position] + "");
                            startActivity(intent);
                        }
                    });
                    j++;
                }
            }
        }

    }

    /**
     * Starts one asynchronous request for the channel array. The result arrives later in
     * onResponse or onErrorResponse, so code that runs right after this call cannot assume canal
     * is filled.
     */
    public void consumoServicio() {

        // A new request queue is created on every call.
        requestQueue = Volley.newRequestQueue(this.getBaseContext());
        JsonArrayRequest objectJsonRequest = new JsonArrayRequest(getString(R.string.tv_guide_url) + url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    JSONObject jsonCanal = null;

                    cont = 0;
                    // The channel arrays are replaced at the response's size; for example, a
                    // response of 120 objects gives arrays of length 120.
                    cantidadCanales = response.length();
                    canal = new String[cantidadCanales];
                    numeroCanal = new String[cantidadCanales];
                    idCanal = new String[cantidadCanales];
                    logoCanales = new String[cantidadCanales];
                    numeroCanalFiltro = new String[cont];

                    for (int i = 0; i < response.length(); i++) {
                        // Each object needs a string under id, a name under cn, and an object
                        // under il whose key 4 holds the logo address. A missing key throws
                        // JSONException, which stops the loop, skips setting the adapter and sets
                        // errorRequest.
                        jsonCanal = response.getJSONObject(i);

                        String id = jsonCanal.getString("id");
                        String nombre = jsonCanal.getString("cn");
                        JSONObject logos = jsonCanal.getJSONObject("il");
                        String logoCanal = logos.getString("4");

                        data += nombre + "\n\n" + logoCanal;


                        // Names are stored lowercased, which filtro's lowercase matching depends
                        // on; the list shows them lowercased too.
                        canal[i] = nombre.toLowerCase();
                        logoCanales[i] = logoCanal;
                        idCanal[i] = id;

                    }

                    // The adapter is set only after every object has been parsed.
                    adapter = new CustomListCanales(SecondMainActivity.this, canal, logoCanales, numeroCanal);
                    list.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorRequest=true;
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A network or HTTP error is only logged and flagged; no retry is made here.
                Log.e("Volley", "Error");
                errorRequest=true;
            }

        });

        requestQueue.add(objectJsonRequest);

    }

    /**
     * Non-cancelable notice shown by the Programación tab after a failed request. Its button calls
     * comeBack, which starts a fresh instance of this activity whose onCreate sends the request
     * again.
     */
    public void onDialog(){
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
        builderDialog.setTitle("¡Información!");
        builderDialog.setMessage("¡Estamos trabajando para ofrecerte toda la programación de Movistar TV.");
        builderDialog.setCancelable(false);
        builderDialog.setPositiveButton("OK, entendido",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                comeBack();

            }
        });
        builderDialog.show();
    }

    /**
     * Shown when the ID field fails the length check in onClick; its button only closes it.
     */
    public void onDialogCedula() {
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
        builderDialog.setTitle("¡Importante!");
        builderDialog.setMessage("¡Por favor, ingrese un número de cédula válido.");
        builderDialog.setCancelable(false);
        builderDialog.setPositiveButton("OK, entendido",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builderDialog.show();
    }

    /**
     * Shown on every run of onCreate, before the download starts; its button only closes it.
     */
    public void onDialogCupos() {
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
        builderDialog.setTitle("¡Importante!");
        builderDialog.setMessage("Recuerda que al ingresar a la sección de Programación los megas serán debitados de tus cupos.");
        builderDialog.setCancelable(false);
        builderDialog.setPositiveButton("OK, De acuerdo",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builderDialog.show();
    }

    /**
     * Starts a new SecondMainActivity in a new task; this call does not finish the current
     * instance.
     */
    public void comeBack(){

        Intent intent = new Intent (this, SecondMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity (intent);

    }

    /**
     * Handles the crear button: an ID of 6 to 8 characters goes on to the confirmation dialog, and
     * any other length gets onDialogCedula.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.crear) {
            try {
                String str = cedula.getText().toString();
                // For example, "1234567" (7 characters) passes, while "12345" (5) shows
                // onDialogCedula.
                if ((str.length() == 0) || (str == null) || (cedula.getText().length() < 6) || (cedula.getText().length() >8))
                    onDialogCedula();
                else {
                    showConfirmationDialog();
                }
            } catch (Exception e) {
                Log.e("Leer campo de bd", e.toString());
            }
        }

    }
    /**
     * The account query goes out as an SMS. Below API 23 it is sent at once; from API 23 on,
     * where SMS permissions are granted at run time, verificarPermisos decides.
     */
    private void showConfirmationDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(SecondMainActivity.this).create();
        alertDialog.setTitle("Hola");
        alertDialog.setMessage("Necesitamos tu permiso para acceder al envio de SMS y culminar tu transacción");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Permitir",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Below API 23 permissions are granted at install time, so the query is
                        // sent without checks. verificarPermisos runs the same send steps on newer
                        // versions.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "click_consulta_cta");
                            mFirebaseAnalytics.logEvent("Movistar_TV", bundle);
                            // Stored account and user rows are deleted before the new query, and
                            // the parsed ID is handed to Globals.
                            manager.eliminar_cuenta();
                            manager.eliminar_usuario();
                            ci = Integer.parseInt(cedula.getText().toString());
                            Globals globals = new Globals();
                            globals.setCi(ci);
                            // For example, ID 12345678 gives the message text "cuentatv 12345678".
                            String envio = "cuentatv " + ci;
                            SmsManager smsManager = SmsManager.getDefault();
                            // No sent or delivery intents are passed, so this class gets no report
                            // on the send; barraProgreso only waits a fixed time.
                            smsManager.sendTextMessage(num, null, envio, null, null);
                            barraProgreso barra = new barraProgreso();
                            barra.execute();
                        } else {
                            verificarPermisos();
                        }

                    }
                });
        // Declining leads to a dialog saying the transaction could not be finished.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No permitir",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        negativeConfirmationDialog();
                    }
                });

        alertDialog.show();
    }

    /**
     * Records which of the three SMS permissions are missing, then sends the query only if all
     * three are granted; otherwise onDialogPermisos asks for the recorded ones. Below API 23 it
     * does nothing.
     */
    public void verificarPermisos() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                permiso1 = "READ";
            }
            if (checkSelfPermission(android.Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
                permiso2 = "RECEIVED";
            }
            if (checkSelfPermission(android.Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                permiso3 = "SEND";
            }


            // The send goes ahead only when RECEIVE_SMS, READ_SMS and SEND_SMS are all granted at
            // this moment; otherwise the permission dialog asks for every permission marked above.
            if (ContextCompat.checkSelfPermission(getApplication(), android.Manifest.permission.RECEIVE_SMS)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission
                    (getApplication(), android.Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplication(), android.Manifest.permission.SEND_SMS)
                    == PackageManager.PERMISSION_GRANTED) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "click_consulta_cta");
                mFirebaseAnalytics.logEvent("Movistar_TV", bundle);
                manager.eliminar_cuenta();
                manager.eliminar_usuario();
                ci = Integer.parseInt(cedula.getText().toString());
                Globals globals = new Globals();
                globals.setCi(ci);
                String envio = "cuentatv " + ci;
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(num, null, envio, null, null);
                barraProgreso barra = new barraProgreso();
                barra.execute();


            } else {
                onDialogPermisos(permiso1, permiso2, permiso3);
            }
        }
    }

    /**
     * Tells the user the query was not sent; its button only closes the dialog.
     */
    private void negativeConfirmationDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("¡Oh!");
        alertDialog.setMessage("No hemos podido finalizar tu transacción");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        alertDialog.show();
    }

    /**
     * Keeps the progress dialog up and boton1 disabled for a fixed wait while the reply SMS is
     * expected, then restores both in onPostExecute.
     */
    private class barraProgreso extends AsyncTask<Void,Integer,Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {

            // The loop has 25 steps of 1.5 s each, about 37.5 s in all unless cancelled. The
            // reported progress runs 0, 5, ... 120, and onProgressUpdate does nothing with it.
            for (int i = 0; i < 25; i++) {
                espera();
                publishProgress(i*5);
                if (isCancelled()) {
                    break;
                }
            }

            // Returns true even when the loop broke on cancel; after a cancel, AsyncTask calls
            // onCancelled instead of onPostExecute.
            return true;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            status = false;
            progress.show();
            ci = Integer.parseInt(cedula.getText().toString());
            // Disabling boton1 stops a second query from starting during the wait; onPostExecute
            // enables it again.
            boton1.setEnabled(false);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            if(aBoolean){
                // SmsRecibir.llego is a static flag read from another class. The dialog is
                // dismissed after this check either way.
                if(!SmsRecibir.llego) {
                    progress.dismiss();
                }
            }
            progress.dismiss();
            boton1.setEnabled(true);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Toast.makeText(getApplicationContext(), "Por favor vuelva a intentarlo", Toast.LENGTH_LONG).show();
        }



    }

    /**
     * Blocks the calling thread for 1.5 s, so it is only called from doInBackground. An interrupt
     * ends the wait early and is ignored.
     */
    public void espera(){
        try {
            Thread.sleep(1500);
        }catch (InterruptedException e){

        }
    }

    /**
     * Back is replaced by a jump to HomeActivity; super.onBackPressed is not called, so this
     * activity is not finished here.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TV", "SI");//ingreso este extra para pasarle al otro activity desde donde fue llamado.
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_home_drawer, menu);
        // The search item starts hidden; the tab listener makes it visible after a tab change.
        searchItem = menu.findItem(R.id.action_search).setVisible(false);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Buscar");
        searchView.setVisibility(View.GONE);


        // The menu group with id 1 is hidden on this screen.
        menu.setGroupVisible(1, false);
        SearchView.SearchAutoComplete theTextArea = searchView.findViewById(R.id.search_src_text);
        // change font color in list
        theTextArea.setHintTextColor(Color.WHITE);
        // change font color in TextView
        theTextArea.setTextColor(Color.WHITE);
        searchView.setMaxWidth(Integer.MIN_VALUE);


        searchItem.setVisible(false);

        //************************************************************************************
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() { // Acción que busca el texto dentro del SearchView
            @Override
            public boolean onQueryTextSubmit(String query) {

                searchView.setQuery("", false);
                searchView.setIconified(true);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) { //Acción que se utiliza para filtrar mi List View cada vez que el texto cambia

                // No channels to search while the request is pending or after it failed.
                if (canal == null || errorRequest) return true;
                // Counts matches with the same lowercase contains test as filtro, because filtro
                // sizes its arrays by this count. For example, with canal {"fox", "fox life",
                // "hbo"}, typing "FO" gives longitud 2.
                longitud = 0;
                logo.setVisibility(View.GONE);
                textoBuscado = newText;

                for (int i = 0; i < canal.length; i++) {


                    if (canal[i].contains(newText.toLowerCase())) {

                        longitud = longitud + 1;

                    }
                }

                filtro(newText, longitud);


                return true;
            }
        });
        //************************************************************************************
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            // Closing the search brings back the toolbar logo and title that filtering hid;
            // returning false lets SearchView run its default close handling.
            @Override
            public boolean onClose() {
                logo.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Explains why the permissions are needed and, on OK from API 23, requests the ones recorded
     * as missing. The user's answer is not handled in this class, so after granting, the user must
     * press crear again for verificarPermisos to send the query.
     */
    public void onDialogPermisos(final String permiso1, final String permiso2, final String permiso3) {
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
        builderDialog.setTitle("¡Importante!");
        builderDialog.setMessage("Necesitas aceptar los permisos para poder consultar tus cuentas Tv");
        builderDialog.setCancelable(false);
        builderDialog.setPositiveButton("OK, De acuerdo",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // The missing permissions are asked for in one request: a second request made
                // while the first is pending would be dropped.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> pedidos = new ArrayList<>();
                    // The marker words decide which permissions go into the request; for example,
                    // if only SEND_SMS is missing, the array has one item.
                    if( permiso1.equals("READ")) {
                        pedidos.add(android.Manifest.permission.READ_SMS);
                    }
                    if (permiso2.equals("RECEIVED")) {
                        pedidos.add(android.Manifest.permission.RECEIVE_SMS);
                    }
                    if (permiso3.equals("SEND")) {
                        pedidos.add(android.Manifest.permission.SEND_SMS);
                    }
                    requestPermissions(pedidos.toArray(new String[0]), REQUEST_CODE_ASK_PERMISSIONS);
                    // HomeActivity is opened right after the request call, without waiting for the
                    // user's answer.
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        builderDialog.show();
    }

    /**
     * Builds the four headers of the payment guide and maps each to its child texts; header index
     * i lines up with iconosInfoPago index i. aliados and logosAliados both hold two items.
     */
    private void initData() {

        listDataHeader = new ArrayList<>();
        listHash = new HashMap<>();

        // Adding child data
        listDataHeader.add("App Mi Movistar");
        listDataHeader.add("Mi Movistar");
        listDataHeader.add("Banca en línea");
        listDataHeader.add("Aliados Comerciales");


        List<String> app = new ArrayList<>();
        app.add("1. Ingresa a tu App Mi Movistar\n\n2. Ubica en el menú principal la sección  'Transferencia de Saldo.'\n\n3. Coloca la cuenta TV PREPAGO a la cual deseas transferir e indica el monto.\n\n4. Ingresa tu clave Mi Movistar, presiona transferir y listo.");


        List<String> movistar = new ArrayList<>();
        movistar.add("Si posees una línea móvil o fija Movistar ingresa en:\nhttps://portal.example");

        List<String> bancaEnLinea = new ArrayList<>();
        bancaEnLinea.add("Disponible sólo en los bancos: \n\nPrepago:\n   BNC\n   VC\n   Activo\n   Plaza\n   BFC\n\nPostpago:\nEn la página web del banco de tu elección\n\nIngresa en la página web del banco y afilia el servicio Movistar TV ingresando tu número de cuenta");



        List<String> aliados = new ArrayList<>();
        aliados.add("1. Solicita en la caja el servicio de recarga Movistar TV. \n\n2. Indícale al cajero el número de cuenta TV y  el monto de la recarga.\n\n3. Recibirás un ticket de confirmación de la recarga. ");
        aliados.add("1. Solicita en la caja el servicio de recarga Movistar TV. \n\n2. Indícale al cajero el número de cuenta TV y  el monto de la recarga.\n\n3. Recibirás un ticket de confirmación de la recarga. ");


        imagenSudamerica = new ArrayList<>();
        imagenEuropa = new ArrayList<>();
        imagenCentroAmerica = new ArrayList<>();
        logosAliados = new ArrayList<>();


        logosAliados.add(R.drawable.farmatodo);
        logosAliados.add(R.drawable.farmahorro);

        iconosInfoPago = new ArrayList<>();
        iconosInfoPago.add(R.drawable.info_pago_tv_app);
        iconosInfoPago.add(R.drawable.info_pago_tv_movistar);
        iconosInfoPago.add(R.drawable.info_pago_tv_banca_linea);
        iconosInfoPago.add(R.drawable.info_pago_tv_aliados);

        // listHash is keyed by header text, so two headers with identical text would share one
        // child list.
        listHash.put(listDataHeader.get(0), app); // Header, Child data
        listHash.put(listDataHeader.get(1), movistar);
        listHash.put(listDataHeader.get(2), bancaEnLinea);
        listHash.put(listDataHeader.get(3), aliados);


    }

}
