/*
 * Runs a three-tab account screen for a TV service. The first tab lists account numbers read from
 * the local database by infoUsuario; tapping one asks for SMS permission, sends a query SMS and
 * shows a timed progress dialog from barraProgreso. The second tab shows a channel list that
 * consumoServicio downloads with Volley as a JSON array into the index-aligned arrays canales,
 * logoCanales and idCanal, which the search view narrows through onQueryTextChange and filtro. The
 * third tab shows an expandable payment-info list built from the headers and children that
 * initData fills. The tab listener reads state that other callbacks set: searchItem and searchView
 * from onCreateOptionsMenu, adapterCanales and errorRequest from the Volley callbacks, and the
 * lists from initData.
 */
package com.lordalin.movistar.lite.movistar_tv;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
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
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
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
 * Fields are shared between onCreate, the Volley callbacks, the menu and search callbacks and the
 * dialog handlers. Volley delivers its results on the main thread, so the channel arrays are
 * written on the same thread that reads them.
 */
public class CuentaTv extends AppCompatActivity {

    ListView listaCuentas;
    ListView listaCanales;
    ImageButton imgbutton;
    /**
     * Built by infoUsuario from usuario. sendSmsConsultaTv indexes it by the tapped list position.
     */
    String[] cuentas;
    Integer[] imageId;
    private ExpandableListView listView;
    private ExpandableListAdapterInfoTv listAdapter;
    private List<String> listDataHeader;
    private HashMap<String, List<String>> listHash;
    public static TextView mTitle;
    ImageView home;
    private Cursor cursor;
    
    
    int longitud;
    ProgressDialog progress;
    DbHelper dbhelper;
    DataBaseManager manager;
    
    TextView msj;
    /**
     * loadFromSMSRecibir fills these from intent extras, and the "caso" extra decides how many.
     * cuenta4 is first taken from Globals in onCreate and is the only one infoUsuario copies into
     * usuario.
     */
    String cuenta1,cuenta2,cuenta3,cuenta4,cuenta5,cuenta6,cuenta7,cuenta8,cuenta9,cuenta10;
    ArrayList<Integer> logosAliados;
    ArrayList<Integer> imagenSudamerica;
    ArrayList<Integer> imagenCentroAmerica;
    ArrayList<Integer> imagenEuropa;
    ArrayList<Integer> iconosInfoPago;
    private TextView encabezadoInfoPago;
    
    
    /**
     * Set to true by onBackPressed. espera reads it to skip the two-second sleep, and then resets
     * it.
     */
    Boolean press;
    int cont;
    /**
     * Destination number for the query SMS sent by sendSmsConsultaTv.
     */
    private String num = "7999";
    private String mensaje;
    String data = "";
    
    /**
     * Each channel occupies the same index in canales, logoCanales, idCanal and numeroCanal. The
     * *Filtro arrays hold the current search matches in match order, so a filtered list position
     * indexes them and not the full arrays.
     */
    String[] canalFiltro,idCanalFiltro, logoCanalesFiltro, canales, logoCanales, numeroCanalFiltro, numeroCanal, idCanal;
    CustomListCanales adapterCanales;
    TextView cuentaLista;
    Globals g=new Globals();
    private FirebaseAnalytics mFirebaseAnalytics;
    private int cantidadCanales=0;
    /**
     * Slots 0 to 4 hold columns 0 to 4 of a user row. Slot 5 only ever receives cuenta4.
     */
    String [] usuario=new String [6];
    String numCanal2=" ";
    /**
     * Becomes true on a network error or on a JSON parse failure. After that, the Programación tab
     * shows onDialogProgramacion instead of the list, and search input is ignored.
     */
    private Boolean errorRequest = false;
    String textoBuscado="";
    
    /**
     * Both stay null until onCreateOptionsMenu runs. The tab-change listener uses both, so the
     * menu must exist before the user switches tabs.
     */
    MenuItem searchItem = null;
    SearchView searchView = null;

    /**
     * The order of steps matters. consumoServicio only queues the channel request, and initData
     * prepares the payment-info data the third tab needs. loadFromSMSRecibir then runs before
     * infoUsuario, so a cuenta4 passed in the intent reaches usuario[5] before cuentas is built
     * for the account adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuenta_tv);

        android.support.v7.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        
        home = findViewById(R.id.logoMovistar);

        mTitle = findViewById(R.id.toolbar_title);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("Movistar Tv");
        
        imgbutton = findViewById(R.id.imageButton);

        FloatingActionButton fabs = findViewById(R.id.record_fab);

        imgbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialog();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
                startActivity(intent);
            }
        });

        fabs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CuentaTv.this,EspnPlay.class);
                startActivity(intent);
            }
        });
        
        listaCanales = findViewById(R.id.months_list);
        
        // This is the Globals value. loadFromSMSRecibir overwrites it only when caso is "4" or
        // higher.
        cuenta4 = g.getCuenta();
        
        dbhelper = new DbHelper(this);
        
        press = false;
        manager = new DataBaseManager(this);
        // Returns at once. The channel arrays stay null until onResponse runs, which is why
        // onQueryTextChange checks canales for null.
        consumoServicio();
        initData();
        
        Resources res = getResources();
        
        //Creamos un TabHost
        TabHost tabs = findViewById(android.R.id.tabhost);
        // A TabHost found with findViewById has to be set up before addTab is called, or adding
        // tabs fails.
        tabs.setup();
        
        
        //Creamos la Tab1 con id: "mitab1"
        TabHost.TabSpec spec = tabs.newTabSpec("mitab1");
        //Le indicamos el contenido
        spec.setContent(R.id.tab1);
        //Indicamos el nombre de la Tab, y el icono a mostrar
        spec.setIndicator("Mi Cuenta Tv",res.getDrawable(android.R.drawable.ic_btn_speak_now));
        //Añadimos la "Tab" al TabHost
        tabs.addTab(spec);
        
        //Repetimos el mismo proceso por cada Tab que queramos crear
        spec = tabs.newTabSpec("mitab2");
        spec.setContent(R.id.tab2);
        spec.setIndicator("Programación",res.getDrawable(android.R.drawable.ic_dialog_map));
        tabs.addTab(spec);
        
        //Repetimos el mismo proceso por cada Tab que queramos crear
        spec = tabs.newTabSpec("mitab3");
        spec.setContent(R.id.tab3);
        spec.setIndicator("Consulta",res.getDrawable(android.R.drawable.ic_dialog_map));
        tabs.addTab(spec);
        
        
        Typeface face = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
        Typeface face2 = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");

        
        // Every tab is first given the unselected colours. The current tab is then highlighted
        // separately below.
        for(int i=0;i<tabs.getTabWidget().getChildCount();i++)
        {
            TextView tv = tabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
            tv.setTextColor(Color.parseColor("#86888c"));
            tv.setTextSize(10);
            tv.setTypeface(face);
            tabs.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#fcfbfb")); // unselected
            tabs.getTabWidget().setLeftStripDrawable(R.drawable.separador_filas_listview);
        }
        
        TextView tv = tabs.getCurrentTabView().findViewById(android.R.id.title); //for Selected Tab
        tv.setTextColor(Color.parseColor("#86888c"));
        tv.setTextSize(10);
        tv.setTypeface(face);
        // This is tab 0, because the first tab added becomes the current one.
        tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).setBackgroundColor(Color.parseColor("#b6f0ff")); // selected
       
        
        tabs.setCurrentTab(0);
        // On every change, all tabs are restyled as unselected before the new current tab is
        // highlighted, so only one tab carries the selected colour at a time.
        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                for(int i=0;i<tabs.getTabWidget().getChildCount();i++)
                {
                    TextView tv = tabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Un Selected Tabs
                    tv.setTextColor(Color.parseColor("#86888c"));
                    tv.setTextSize(10);
                    tabs.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#fcfbfb")); // unselected
                    searchView.setVisibility(View.GONE);
                }
                
                // The search action is made visible whichever tab is chosen, but its field only
                // opens on the Programación tab.
                searchItem.setVisible(true);//Mostramos el botón de buscar en el actionbar
                searchView.setVisibility(View.GONE);//Ocultamos el EditText
                
                
                TextView tv = tabs.getCurrentTabView().findViewById(android.R.id.title); //Un Selected Tabs
                tv.setTextColor(Color.parseColor("#86888c"));
                tv.setTextSize(10);
                tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).setBackgroundColor(Color.parseColor("#b6f0ff")); // selected
                // If the request failed, a dialog is shown instead of the list. Otherwise the full
                // channel adapter built in onResponse is attached. If no response has arrived yet,
                // adapterCanales is still null and the list stays empty.
                if(tabId.equals("mitab2")){
                    searchView.setVisibility(View.VISIBLE);
                    if(errorRequest){
                        onDialogProgramacion();}
                        else{
                            searchView.setVisibility(View.VISIBLE);
                            listaCanales.setAdapter(adapterCanales);
                            listaCanales.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    
                                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                                    Bundle bundle_programacionTv = new Bundle();
                                    bundle_programacionTv.putString(FirebaseAnalytics.Param.ITEM_NAME, "click_programacion_tv");
                                    mFirebaseAnalytics.logEvent("Movistar_TV", bundle_programacionTv);
                                    Intent intent = new Intent(CuentaTv.this, ManagerProgramacionActivity.class);
                                    // The list here is the full one, so position indexes canales,
                                    // logoCanales and idCanal directly.
                                    intent.putExtra("canal",""+ canales[position]);
                                    intent.putExtra("logoCanal",""+ logoCanales[position]);
                                    intent.putExtra("idCanal",""+ idCanal[position]);
                                    startActivity(intent);
                                }
                            });
                        }
                }else if(tabId.equals("mitab3")){

                    // Each visit to this tab logs an analytics event and builds a fresh adapter
                    // from the lists prepared by initData.
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                    Bundle bundle_consulta_movistar_tv = new Bundle();
                    bundle_consulta_movistar_tv.putString(FirebaseAnalytics.Param.ITEM_NAME, "click_consulta_info_pago");
                    mFirebaseAnalytics.logEvent("Movistar_TV", bundle_consulta_movistar_tv);
                    // get the listview
                    listView = findViewById(R.id.lvExp);
                    
                    encabezadoInfoPago= findViewById(R.id.lblListHeader);
                    
                    // setting list adapter
                    listAdapter = new ExpandableListAdapterInfoTv(getApplicationContext(), listDataHeader, listHash, logosAliados, iconosInfoPago);
                    listView.setAdapter(listAdapter);
                    
                    Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");

                    encabezadoInfoPago.setTypeface(typeFace);
                    
                    // Returning false leaves child clicks to ExpandableListView's default
                    // handling.
                    listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v,
                                                    int groupPosition, int childPosition, long id) {
                            return false;
                        }
                    });
                    
                }
                
            }
            
        });
        g.setVarias_cuentas(1);
        
        
        cuentaLista = findViewById(R.id.botonCuenta);
        
        
        // Created here but shown and dismissed only by barraProgreso.
        progress = new ProgressDialog(this);
        progress.setMessage("Estamos procesando su solicitud. Por favor espere unos segundos");
        
        loadFromSMSRecibir();
        
        infoUsuario();
        
        // cuentas is built by infoUsuario above. The adapter is given that array, so a later
        // reassignment of cuentas does not reach this list.
        CustomListCuentasTv adapter = new
                CustomListCuentasTv(CuentaTv.this, cuentas, imageId);
        
        listaCuentas = findViewById(R.id.list);
        
        listaCuentas.setAdapter(adapter);
        
        // A tap logs an event and clears the stored accounts when a cursor comes back. It then
        // asks for SMS permission. Any exception from these steps is reported as a failed SMS.
        listaCuentas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
    
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                    Bundle bundle_consulta_movistar_tv = new Bundle();
                    bundle_consulta_movistar_tv.putString(FirebaseAnalytics.Param.ITEM_NAME, "click_consulta_datos_cta");
                    mFirebaseAnalytics.logEvent("Movistar_TV", bundle_consulta_movistar_tv);
        
                    // The cursor is used only to decide whether eliminar_cuenta runs; its rows are
                    // not read.
                    cursor = manager.cargarCursorCuenta();//Me va a enviar todo lo cargado en la base de datos
                    if (cursor != null) {
                        manager.eliminar_cuenta();
                    }
        
                    onDialogAlertAndroid(position);
        
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),
                            "SMS fallido!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                
            }
        });
        
        // sendSmsConsultaTv reads the field cuentas, so after this second pass, taps resolve
        // against the rebuilt array.
        infoUsuario();
        loadFromSMSRecibir();
    
        msj = findViewById(R.id.texto);
        msj.setTypeface(face2);
    }
    
    /**
     * Called from onQueryTextChange, where longitud has already been counted with the same
     * lower-cased contains test used below. So cont ends exactly at longitud and the filter arrays
     * are full. For example, with canales {"canal uno","deportes","canal dos"} and text "Canal",
     * longitud is 2 and canalFiltro becomes {"canal uno","canal dos"}. Tapping position 1 then
     * sends idCanalFiltro[1], which is idCanal[2].
     */
    public void filtro(String text, int longitud){
        
        cont=0;
        // Empty text, or a query with no matches (longitud 0), brings back the full list with its
        // original click mapping. For example, "xyz" matches nothing, so every channel is shown
        // again.
        if(text.equals(" ") || text.equals("") || text == null || longitud==0){
            
            home.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            adapterCanales = new CustomListCanales(CuentaTv.this, canales, logoCanales, numeroCanal);
            listaCanales.setAdapter(adapterCanales);
            listaCanales.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(CuentaTv.this, ManagerProgramacionActivity.class);
                    intent.putExtra("canal",""+ canales[position]);
                    intent.putExtra("logoCanal",""+ logoCanales[position]);
                    intent.putExtra("idCanal",""+ idCanal[position]);
                    startActivity(intent);
                }
            });
        }
        else{
            
            home.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            imgbutton.setVisibility(View.GONE);
            
            
        // The arrays are sized to the match count. A non-matching index i is skipped without
        // leaving a gap, because cont advances only on a match.
        canalFiltro = new String[longitud];
        logoCanalesFiltro = new String[longitud];
        numeroCanalFiltro = new String[longitud];
        idCanalFiltro = new String[longitud];
        for(int i = 0; i<canales.length; i++){
            System.out.println("Entro For");
            // canales holds lower-cased names, so the query is lower-cased too.
            if (canales[i].contains(text.toLowerCase())){
                System.out.println("Entro If");
                cont++;
                canalFiltro[cont-1] = canales[i];
                logoCanalesFiltro[cont-1] = logoCanales[i];
                numeroCanalFiltro[cont-1] = numeroCanal[i];
                idCanalFiltro[cont-1] = idCanal[i];
                // The adapter is rebuilt on every match, so after the loop the list shows all
                // longitud matches. The click listener reads the filtered fields, so positions map
                // to the filtered order, not to canales. adapterCanales keeps the full list, which the
                // Programación tab shows again.
                listaCanales.setAdapter(new CustomListCanales(CuentaTv.this, canalFiltro, logoCanalesFiltro, numeroCanalFiltro));
                listaCanales.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(CuentaTv.this, ManagerProgramacionActivity.class);
                        intent.putExtra("canal",""+ canalFiltro[position]);
                        intent.putExtra("logoCanal",""+ logoCanalesFiltro[position]);
                        intent.putExtra("idCanal",""+ idCanalFiltro[position]);
                        startActivity(intent);
                    }
                });
            }
        }
        
        }
        
    }

    //CONSUMO DE SERVICIO
    public void consumoServicio(){
        // Each call builds a new request queue. The request URL is the base string resource
        // followed by the path and query held in url.
        requestQueue = Volley.newRequestQueue(getBaseContext());
        final JsonArrayRequest jsonObj = new JsonArrayRequest(getString(R.string.tv_guide_url) + url, new
                Response.Listener<JSONArray> () {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            cont = 0;
                            // The four arrays are sized to the number of channels. adapterCanales
                            // is built on these same array objects before the loop below fills
                            // them.
                            cantidadCanales = response.length();
                            canales = new String[cantidadCanales];
                            numeroCanal = new String[cantidadCanales];
                            idCanal = new String[cantidadCanales];
                            logoCanales = new String[cantidadCanales];
                            numeroCanalFiltro = new String[cont];
                            adapterCanales = new CustomListCanales(CuentaTv.this, canales, logoCanales, numeroCanal);
                            
                            for( int i=0;i<response.length();i++) {
                                
                                // Each element needs an "id", a "cn" name and an "il" object with
                                // key "4". If any of these is missing, a JSONException jumps to
                                // the catch, and the entries from that index on stay null.
                                JSONObject jsonObject = response.getJSONObject(i);
                                String id = jsonObject.getString("id");
                                String nombre = jsonObject.getString("cn");
                                JSONObject logos = jsonObject.getJSONObject("il");
                                String logoCanal = logos.getString("4");
                               
                                data += nombre + "\n\n" + logoCanal;
                                // Names are stored lower-cased, and the search lower-cases the
                                // query, so matching ignores case.
                                canales[i] = nombre.toLowerCase();
                                logoCanales[i] = logoCanal;
                                idCanal[i] = id;
                            }
                            
                        } catch (JSONException e) {
                            e.printStackTrace();
                            errorRequest = true;
                        }
                        
                        
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves canales null and sets the flag that the tab and search
                // code check.
                Log.e("Volley", "Error");
                errorRequest = true;
            }
        }  );
        
        
        // Only enqueues. One of the two listeners above runs later.
        requestQueue.add(jsonObj);
    }
    
    /**
     * The message is "consultatv", then Globals.ci, then the chosen account, separated by spaces.
     * If a null hole in cuentas is tapped, string concatenation inserts "null". The chosen account
     * is stored in Globals and the progress task is started.
     */
    public void sendSmsConsultaTv(int position){
        mensaje = "consultatv "+Globals.ci+" "+cuentas[position];
        System.out.println("mensaje" + mensaje);
        SmsManager sms = SmsManager.getDefault();
        // Null sent and delivery intents mean no callback reports whether the SMS went out.
        sms.sendTextMessage(num,null,mensaje,null,null);
        
        g.setCuenta(cuentas[position]);
        barraProgreso tarea=new barraProgreso();
        tarea.execute();
        
    }
    
    /**
     * The dialog cannot be dismissed by tapping outside it. Its only button restarts this activity
     * through conBack, and that restart queues the channel request again.
     */
    public void onDialogProgramacion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("¡Hola!");
        builder.setMessage("¡Estamos trabajando para ofrecerte toda la programación de Movistar TV.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK, entendido", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                conBack();
            }
        });
        
        builder.show();
    }
    
    /**
     * position is final so the button listener can pass it on. "Permitir" sends the SMS for that
     * account, and "No Permitir" shows negativeConfirmationDialog.
     */
    public void onDialogAlertAndroid(final int position){
        
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("¡Hola!");
        builder.setMessage("Necesitamos tu permiso para acceder al envio de SMS y culminar tu transacción");
        builder.setCancelable(false);
        builder.setPositiveButton("Permitir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                sendSmsConsultaTv(position);
            }
        });
    
        builder.setNegativeButton("No Permitir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                negativeConfirmationDialog();
            }
        });
        builder.show();
        
    }
    
    
    /**
     * Informational only. Its single button has an empty handler, so the dialog just closes.
     */
    private void negativeConfirmationDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("¡Oh!");
        alertDialog.setMessage("No hemos podido finalizar tu transacción");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            
            }
        });
        alertDialog.show();
    }
    
    /**
     * Starts a new instance of this activity with FLAG_ACTIVITY_NEW_TASK. The current instance is
     * not finished here.
     */
    public void conBack(){
        Intent intent = new Intent(this, CuentaTv.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        
    }
    
    /**
     * The positive button, labelled "Cancelar", only closes the dialog. "Cambiar Usuario" clears
     * the stored data through cambiarUsuario.
     */
    public void onDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirmar");
        builder.setMessage("¿Desea Cambiar de cuenta o de usuario TV?");
        builder.setCancelable(false);
        builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                
            }
        });
        
        builder.setNegativeButton("Cambiar Usuario", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cambiarUsuario();
            }
        });
        builder.show();
    }
    
    
    
    /**
     * The caso extra, "2" to "10", sets how many cuentaN extras are read. For example, "3" fills
     * cuenta1 to cuenta3. A missing intent, missing extras, or any other caso value leave every
     * field as it was.
     */
    private void loadFromSMSRecibir() {
        
        if (getIntent() != null && getIntent().getExtras() != null) {
            
            String caso= getIntent().getExtras().getString("caso");
            
            if (caso != null) {
                if(caso.equals("2")) {
                    cuenta1 = getIntent().getExtras().getString("cuenta1");
                    cuenta2 = getIntent().getExtras().getString("cuenta2");
                    
                    
                }else if(caso.equals("3")){
                    cuenta1 = getIntent().getExtras().getString("cuenta1");
                    cuenta3 = getIntent().getExtras().getString("cuenta3");
                    cuenta2 = getIntent().getExtras().getString("cuenta2");
                  
                }else if(caso.equals("4")){
                    cuenta1 = getIntent().getExtras().getString("cuenta1");
                    cuenta3 = getIntent().getExtras().getString("cuenta3");
                    cuenta3 = getIntent().getExtras().getString("cuenta3");
                    cuenta2 = getIntent().getExtras().getString("cuenta2");
                    // This is the extra that infoUsuario later copies into usuario[5], replacing
                    // the Globals value set in onCreate.
                    cuenta4 = getIntent().getExtras().getString("cuenta4");
                   
                }
                else if(caso.equals("5")){
                    cuenta1 = getIntent().getExtras().getString("cuenta1");
                    cuenta3 = getIntent().getExtras().getString("cuenta3");
                    cuenta2 = getIntent().getExtras().getString("cuenta2");
                    cuenta4 = getIntent().getExtras().getString("cuenta4");
                    cuenta5 = getIntent().getExtras().getString("cuenta5");
                    
                  
                }else if(caso.equals("6")){
                    cuenta1 = getIntent().getExtras().getString("cuenta1");
                    cuenta3 = getIntent().getExtras().getString("cuenta3");
                    cuenta2 = getIntent().getExtras().getString("cuenta2");
                    cuenta4 = getIntent().getExtras().getString("cuenta4");
                    cuenta5 = getIntent().getExtras().getString("cuenta5");
                    cuenta6 = getIntent().getExtras().getString("cuenta6");
                    
                }else if(caso.equals("7")){
                    cuenta1 = getIntent().getExtras().getString("cuenta1");
                    cuenta3 = getIntent().getExtras().getString("cuenta3");
                    cuenta2 = getIntent().getExtras().getString("cuenta2");
                    cuenta4 = getIntent().getExtras().getString("cuenta4");
                    cuenta5 = getIntent().getExtras().getString("cuenta5");
                    cuenta6 = getIntent().getExtras().getString("cuenta6");
                    cuenta7 = getIntent().getExtras().getString("cuenta7");
                    
                }else if(caso.equals("8")){
                    cuenta1 = getIntent().getExtras().getString("cuenta1");
                    cuenta3 = getIntent().getExtras().getString("cuenta3");
                    cuenta2 = getIntent().getExtras().getString("cuenta2");
                    cuenta4 = getIntent().getExtras().getString("cuenta4");
                    cuenta5 = getIntent().getExtras().getString("cuenta5");
                    cuenta6 = getIntent().getExtras().getString("cuenta6");
                    cuenta7 = getIntent().getExtras().getString("cuenta7");
                    cuenta8 = getIntent().getExtras().getString("cuenta8");

                }else if(caso.equals("9")){
                    cuenta1 = getIntent().getExtras().getString("cuenta1");
                    cuenta3 = getIntent().getExtras().getString("cuenta3");
                    cuenta2 = getIntent().getExtras().getString("cuenta2");
                    cuenta4 = getIntent().getExtras().getString("cuenta4");
                    cuenta5 = getIntent().getExtras().getString("cuenta5");
                    cuenta6 = getIntent().getExtras().getString("cuenta6");
                    cuenta7 = getIntent().getExtras().getString("cuenta7");
                    cuenta8 = getIntent().getExtras().getString("cuenta8");
                    cuenta9 = getIntent().getExtras().getString("cuenta9");

                } else if(caso.equals("10")){
                    cuenta1 = getIntent().getExtras().getString("cuenta1");
                    cuenta3 = getIntent().getExtras().getString("cuenta3");
                    cuenta2 = getIntent().getExtras().getString("cuenta2");
                    cuenta4 = getIntent().getExtras().getString("cuenta4");
                    cuenta5 = getIntent().getExtras().getString("cuenta5");
                    cuenta6 = getIntent().getExtras().getString("cuenta6");
                    cuenta7 = getIntent().getExtras().getString("cuenta7");
                    cuenta8 = getIntent().getExtras().getString("cuenta8");
                    cuenta9 = getIntent().getExtras().getString("cuenta9");
                    cuenta10 = getIntent().getExtras().getString("cuenta10");
                }
                
            }
        }
    }
    
    /**
     * Database errors are only printed, so the move to SecondMainActivity and the clearing of the
     * Globals SMS and account values still happen after a failed delete.
     */
    public void cambiarUsuario(){
    
        try {
            //Elimar las cuentas anteriores
            manager.eliminar_cuenta();
            //Elimar al usuario
            manager.eliminar_usuario();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this,SecondMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        
        g.setSMS1("");
        g.setSMS2("");
        g.setSMS3("");
        g.setCuenta("");
    }

    /**
     * Every row overwrites usuario and cuentas, so the last row decides the result. On an empty
     * cursor nothing changes, and cuentas keeps its previous value, which is null on the first
     * call.
     */
    public void infoUsuario(){
        cursor = manager.cargarCursorUsuarios();//Me va a enviar todo lo cargado en la base de datos
        //Nos aseguramos de que existe al menos un registro
        if (cursor.moveToFirst()) {
            //Recorremos el cursor hasta que no haya más registros
            do {
                
                usuario[0]=cursor.getString(0);
                usuario[1]=cursor.getString(1);
                usuario[2]=cursor.getString(2);
                usuario[3]=cursor.getString(3);
                usuario[4]=cursor.getString(4);
                String cantCuentas=cursor.getString(5);
                
                // Runs once per row and overwrites whatever account was stored in Globals,
                // including one stored by sendSmsConsultaTv.
                g.setCuenta(cuenta4);
                try {
                    // Only a non-empty cuenta4 is copied. usuario[5] is never read from the cursor,
                    // so it only ever holds cuenta4 or stays as before.
                    if (cuenta4!=null&&!cuenta4.equals("")){
                            usuario[5] = cuenta4;
                    }
                } catch (Exception e) {}
                
                // The count in column 5 is capped at 4 because usuario has six slots and the loop
                // below reads up to index cantidad+1. For example, a stored "3" gives cuentas three entries
                // taken from usuario[2], [3] and [4]. A stored "7" is capped to 4 and reads
                // usuario[2] through usuario[5]. A non-numeric value throws NumberFormatException
                // here, and nothing in this method catches it.
                int cantidad=Integer.parseInt(cantCuentas);
                if(cantidad>4){

                    cantidad= 4;}


                cuentas = new String[cantidad];

                int cont=0;
                // cont advances on every pass, even when a slot is skipped, so cuentas[k] always lines
                // up with usuario[k+2]. Values that are null or no longer than two characters
                // leave a null hole in cuentas at that position.
                for (int i=2; i<=cantidad+1; i++){
                    if (usuario[i]!=null && usuario[i].length()>2){
                        if (i!=0 && i!=1){
                            cuentas[cont]=usuario[i];}
                    }

                    cont++;
                }
                
                // Logs the six slots after each row. A slot never written shows as "null".
                Log.d("DB valueF", usuario[0] + " " + usuario[1]+ " " + usuario[2]+ " " + usuario[3]+ " " + usuario[4]+ " " + usuario[5]);
                
            } while(cursor.moveToNext());
        }
    }
    
    /******************* Volley*/
    private RequestQueue requestQueue;
    /**
     * Appended to the tv_guide_url string resource to form the request URL in consumoServicio.
     */
    String url = "/v1/channels/dth-ve?uid=YOUR_UID&tok=YOUR_TOKEN";
    private GoogleApiClient client;

    /**
     * Builds an App Indexing view action for this page, marked as completed.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("CuentaTv Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /******************************************************Clase barra*****************************************/
    private class barraProgreso extends AsyncTask<Void, Integer, Boolean>
    {

        @Override
        protected Boolean doInBackground(Void... voids) {

            for (int i = 0; i < 25; i++) {
                espera();
                publishProgress(i * 4);
                if (isCancelled()) break;
            }
            return true;
        }


        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {
                if(SmsRecibir.llego==false){
                    progress.dismiss();
                }
            }
            progress.dismiss();
            listaCuentas.setEnabled(true);
            listaCuentas.setClickable(true);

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

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progress.show();
            progress.setCancelable(false);
            listaCuentas.setEnabled(false);
            listaCuentas.setClickable(false);
        }
    }
    //Espera 2 segundos, salvo que se haya pulsado atrás: entonces cierra el progreso
    public void espera( ){
        try {
            if(press == false){
            Thread.sleep(2000);}else{progress.dismiss(); press= false;}
        } catch (InterruptedException e) {}
    }
    @Override
    public void onBackPressed() {
        press=true;
        espera();
        Intent intent = new Intent(CuentaTv.this, SecondMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /******************************************************Buscador*****************************************/
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_home_drawer, menu);//Menu para buscar
        
        // Get the search menu.
        searchItem = menu.findItem(R.id.action_search);
        // The search action stays hidden until a tab change makes it visible.
        searchItem.setVisible(false);
        
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Buscar");
        searchView.setVisibility(View.GONE);
        // Hides menu group 1 of the inflated menu, so only the search action can show on this
        // screen.
        menu.setGroupVisible(1, false);
        SearchView.SearchAutoComplete et = searchView
                .findViewById(R.id.search_src_text);
        // White hint and text colours are used for the search field's text.
        et.setHintTextColor(Color.WHITE);
        et.setTextColor(Color.WHITE);
        searchView.setMaxWidth(Integer.MIN_VALUE);
        
        
        searchItem.setVisible(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            
            public boolean onQueryTextSubmit(String query) {
                // Submitting only clears and collapses the field. Filtering happens as the text
                // changes.
                searchView.setQuery("",false);
                searchView.setIconified(true);
                
                return true;
            }
            
            @Override
            public boolean onQueryTextChange(String newText) {
    
                // No channels to search while the request is pending or after it failed.
                if (canales == null || errorRequest) return true;
                // The count uses the same lower-cased contains test as filtro, so filtro's arrays
                // are sized exactly. An empty query matches every channel, because contains("") is
                // true, so longitud equals canales.length. filtro still shows the full list,
                // because it checks for empty text first.
                longitud = 0;
                home.setVisibility(View.GONE);
                textoBuscado = newText;
                for(int i = 0; i<canales.length; i++){
                    System.out.println("Entro For");
                    if (canales[i].contains(newText.toLowerCase())){
                        System.out.println("Entro If");
                        longitud = longitud + 1;
                        System.out.println("Longitud 1" + longitud);
                    }
                }
                System.out.println("Longitud2" + longitud);
                filtro(newText, longitud);
                return true;
            }
        });
        // Restores the logo and title that filtering hid. Returning false lets SearchView run its
        // default close handling.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                home.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Header index n is the key for its child list in listHash and also lines up with
     * iconosInfoPago entry n. ExpandableListAdapterInfoTv receives these lists when the Consulta
     * tab is opened.
     */
    private void initData(){
        listDataHeader = new ArrayList<>();
        listHash = new HashMap<>();

        // Adding header data
        listDataHeader.add("App Mi Movistar");
        listDataHeader.add("Mi Movistar");
        listDataHeader.add("Banca en línea");
        listDataHeader.add("Aliados Comerciales");


        // Adding child data
        List<String> app = new ArrayList<>();
        app.add("1. Ingresa a tu App Mi Movistar\n\n2. Ubica en el menú principal la sección  'Transferencia de Saldo.'\n\n3. Coloca la cuenta TV PREPAGO a la cual deseas transferir e indica el monto.\n\n4. Ingresa tu clave Mi Movistar, presiona transferir y listo.");

        List<String> movistar = new ArrayList<>();
        movistar.add("Si posees una línea móvil o fija Movistar ingresa en:\nhttps://cuenta.example");

        List<String> bancaEnLinea = new ArrayList<>();
        bancaEnLinea.add("Disponible sólo en los bancos: \n\nPrepago y Postpago:\n   BNC\n   VC\n   Activo\n   Plaza\n\nSólo Postpago:\n   BFC\n\nIngresa en la página web del banco y  afilia el servicio Movistar TV ingresando tu número de cuenta");

        List<String> aliados = new ArrayList<>();
        aliados.add("1. Solicita en la caja el servicio de recarga Movistar TV. \n\n2. Indícale al cajero el número de cuenta TV y  el monto de la recarga.\n\n3. Recibirás un ticket de confirmación de la recarga. ");
        // aliados holds two identical entries, the same number as the two drawables in logosAliados.
        aliados.add("1. Solicita en la caja el servicio de recarga Movistar TV. \n\n2. Indícale al cajero el número de cuenta TV y  el monto de la recarga.\n\n3. Recibirás un ticket de confirmación de la recarga. ");

        // Array Images
        imagenSudamerica = new ArrayList<>();
        imagenEuropa = new ArrayList<>();
        imagenCentroAmerica = new ArrayList<>();
        logosAliados = new ArrayList<>();
        // Two aliado logos, matching the two aliados child entries.
        logosAliados.add(R.drawable.farmatodo);
        logosAliados.add(R.drawable.farmahorro);

        // Array Maps
        iconosInfoPago = new ArrayList<>();
        iconosInfoPago.add(R.drawable.info_pago_tv_app);
        iconosInfoPago.add(R.drawable.info_pago_tv_movistar);
        iconosInfoPago.add(R.drawable.info_pago_tv_banca_linea);
        iconosInfoPago.add(R.drawable.info_pago_tv_aliados);


        // The header strings are used as keys, so two equal headers would share one child list.
        listHash.put(listDataHeader.get(0), app);// Header, Child data
        listHash.put(listDataHeader.get(1), movistar);
        listHash.put(listDataHeader.get(2), bancaEnLinea);
        listHash.put(listDataHeader.get(3), aliados);

    }
}
