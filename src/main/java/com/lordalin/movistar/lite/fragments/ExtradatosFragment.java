/*
 * Shows data packages (megas, unit, cost) read one document at a time from the Firestore
 * collection "extradatoprueba", falls back to local tables when the first read fails, and lets the
 * user buy a package by SMS. Each successful read whose "estado" is "true" appends to
 * extradatosList and installs a new adapter over it. The same reads overwrite terminosBD and
 * moneda. initializeVariables must bind the fragment's views before any holder is built, because
 * holders use cedula and the terms view. A row tap checks the cedula length and asks for
 * confirmation and permission. It then sends the request and shows the confirmation layout, which
 * volver hides again.
 */
package com.lordalin.movistar.lite.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.orhanobut.logger.Logger;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.helpers.FontUtil;
import com.lordalin.movistar.lite.models.DefinitionsTables;
import com.lordalin.movistar.lite.models.Extradatos;
import com.lordalin.movistar.lite.models.MontosParametros;
import com.lordalin.movistar.lite.utils.SMSUtil;

import java.util.ArrayList;
import java.util.List;

public class ExtradatosFragment extends Fragment {

    private static final String PREFIJO_TAG = "ultima_prefijo";
    private static final String NUMERO_TAG = "ultima_numero";
    public static final String PREFS_NAME = "MovistarPrefsFile";

    private static final String NUMERO_DESTINO = "72201";
    private static final String LOG_TAG = "ExtradatosFragment";

    private TextView volverButton;

    private RecyclerView recyclerExtradatos;
    View root;
    private RecyclerView.Adapter adapterExtradatos;
    private RecyclerView.LayoutManager lManagerExtradatos;
    public static boolean mIsInBackgroundMode;
    /**
     * Static, so every instance of this fragment shares it. onResume sets it true, onPause sets it
     * false, and isInForeground reports it.
     */
    public static boolean mIsInForegroundMode;
    //AQUI ES DONDE SE APLICA FIREBASE:
    FirebaseFirestore db;
    FirebaseFirestore db2;
    FirebaseFirestore db3;
    private FirebaseAnalytics mFirebaseAnalytics;
    public TextView textExtradatosTerminos;

    Spinner numeroPrefix;
    EditText numeroTelefono;
    Toast toast1;
    LinearLayout layoutExtradato;
    TextView cargando;
    TextView nameExtradatos;
    TextView nameExtradatosMb;
    TextView nameExtradatosCosto;
    TextView cedula;
    TextView confirmationTitle;
    TextView confirmationExplicacion;
    TextView textoExtradato;
    Button botonRegresar;
    View confirmationLayout;

    public String extradatosCosto;
    public String extradatosUnidad;
    /**
     * Currency text placed before the cost in the confirmation message. It is set from the
     * "moneda" field of each document read.
     */
    String moneda;
    int montoATransferir;
    Boolean firebaseLeido=false;
    Boolean firebaseFallo=false;
    Boolean firebaseBoolean32=false;
    Boolean commingFromSMS=false;
    Boolean buttonAcceptSMS=false;
    Boolean buttonCancelSMS=false;

    ArrayList<Bundle> infoList = new ArrayList<Bundle>();

    SharedPreferences settings;
    /**
     * Packages shown in the list, in read order: document "4" first, then "3", "2" and "1", each
     * only when its "estado" is "true". revisar may replace this list object with the local table,
     * so code must read the field rather than keep an old reference.
     */
    ArrayList<Extradatos> extradatosList = new ArrayList<>();

    String tituloDialogo;
    String[] prefixArray;
    int i;
    /**
     * Counts successful document reads since the last obtenerBD, which resets it to zero. It is
     * only printed.
     */
    int contador;
    ArrayList<String> listIDExtradato = new ArrayList<>();

    /**
     * Terms loaded from the local tables by revisar. The terms dialog uses its value only when
     * terminosBD is null or empty.
     */
    MontosParametros terminos = new MontosParametros();
    /**
     * Starts empty, so the terms dialog falls back to terminos or the fixed text until a Firestore
     * document supplies a non-empty "terminos" field.
     */
    String terminosBD = "";

    ScrollView scrollView;

    public ExtradatosFragment() {
    }

    public static ExtradatosFragment newInstance(String param1, String param2) {
        // Builds the fragment with an empty arguments bundle.
        ExtradatosFragment fragment = new ExtradatosFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onResume() {
        super.onResume();
        mIsInForegroundMode = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPause() {
        super.onPause();
        mIsInForegroundMode = false;
    }

    /**
     * Reports the shared static flag, so it tells whether some instance of this fragment is
     * between onResume and onPause.
     */
    public static boolean isInForeground(){
        return mIsInForegroundMode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is cleared first so that, if inflating throws, the catch below logs the error and
        // null is returned as the view.
        root = null;
        try {
            root = inflater.inflate(R.layout.fragment_extradatos, container, false);
            // db2 must be set before obtenerBD, which reads every document through it. The reads
            // only start here. Their callbacks run later and use root, which is already assigned
            // by then.
            db2 = FirebaseFirestore.getInstance();

            db3 = FirebaseFirestore.getInstance();
            obtenerBD();

            Log.d(ExtradatosFragment.class.getSimpleName(), "Ingrese ExtradatosFragment");

            // Cleared on each new view so that a row tap can open the confirmation dialog.
            commingFromSMS = false;
        }catch(Exception e){
            // Any exception from inflating or from starting the reads ends up here and is not
            // rethrown.
            Logger.e(e.toString());
        }
        return root;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Binds the fragment's views from root and shows either the loading text or the terms link,
     * depending on whether extradatosList is empty. It then installs a fresh adapter over the
     * current list and returns the same root. It must run before any view holder is created,
     * because holders use cedula and textExtradatosTerminos, and before the read callbacks touch
     * recyclerExtradatos.
     */
    private View initializeVariables(View root) {

        confirmationLayout = root.findViewById(R.id.layout_extradatos_confirmacion);
        scrollView = (ScrollView) root.findViewById(R.id.scrollView_extradato_scrollview);
        textoExtradato = (TextView) root.findViewById(R.id.textView_extradato);
        cedula = (TextView) root.findViewById(R.id.cedulaExtradato);

        textExtradatosTerminos = (TextView) root.findViewById(R.id.textView_terminos_condiciones);

        this.volverButton=(TextView)root.findViewById(R.id.button_extradato_confirmacion_volver);

        // With an empty list the loading text stays visible and the terms link hidden. Once a
        // package exists, the two swap.
        if(extradatosList.size()==0 && extradatosList.isEmpty()) {
            cargando = (TextView) root.findViewById(R.id.textView_cargando);
            cargando.setVisibility(View.VISIBLE);
            textExtradatosTerminos.setVisibility(View.GONE);
        }else{
            cargando = (TextView) root.findViewById(R.id.textView_cargando);
            cargando.setVisibility(View.GONE);
            textExtradatosTerminos.setVisibility(View.VISIBLE);
        }
        recyclerExtradatos = (RecyclerView) root.findViewById(R.id.recycler_view_extradatos);

        recyclerExtradatos = (RecyclerView) root.findViewById(R.id.recycler_view_extradatos);
        // Vertical list. Each call creates a new layout manager and replaces the old one.
        LinearLayoutManager layoutManagerExtradatos = new LinearLayoutManager(getActivity());
        layoutManagerExtradatos.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerExtradatos.setLayoutManager(layoutManagerExtradatos);

        // The adapter copies the list into its own rows when it is built. Later changes to
        // extradatosList only show after a new adapter is set, as the read callbacks do.
        adapterExtradatos = new ExtradatosAdapter(extradatosList, extradatosCosto, extradatosUnidad);

        recyclerExtradatos.setAdapter(adapterExtradatos);

        return root;
    }


    // Loads document "4" and then chains mega2/mega3/mega4 for documents "3", "2" and "1"
    public void obtenerBD(){

        // Resets the read counter; each successful read below adds one.
        contador=0;
        // The list starts empty on each load, so a view created again (back from the back
        // stack) shows each package once.
        extradatosList.clear();
        System.out.println("i"+i);


        // All four reads use db2 and the same collection; only the document id changes.
        DocumentReference docRef2 = db2.collection("extradatoprueba").document("4");
        System.out.println("i"+i);
        docRef2.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // A read that ends after the user left this screen is dropped, here and in the
                // reads below; the screen reads again when its view is created again.
                if (!isAdded()) {
                    return;
                }
                // The complete listener runs for both outcomes. An unsuccessful read does nothing
                // here, and the failure listener below takes over. Only this first read starts the
                // rest of the chain, so if it fails no other document is read.
                if (task.isSuccessful()) {
                    // Binds the views and installs an adapter before this document's row is added,
                    // so the loading text shows while the list is still empty. mega2 to mega4 rely
                    // on the views bound here.
                    initializeVariables(root);


                    // Logs an "Extradatos" event with item name "firebaseBd_extra" after this
                    // read. mega2 to mega4 log the same event before each of their reads.
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"firebaseBd_extra");
                    mFirebaseAnalytics.logEvent("Extradatos", bundle);
                    contador=contador+1;

                    DocumentSnapshot document = task.getResult();

                    // getString gives null for a field the document lacks, so a row may hold null
                    // texts.
                    Extradatos extradato = new Extradatos();
                    extradato.setMegas(document.getString("megas"));
                    extradato.setCosto(document.getString("costo"));

                    String estado = document.getString("estado");
                    extradato.setUnidad(document.getString("unidad"));

                    System.out.println("i"+i);

                    String algoMegas=document.getString("megas");

                    System.out.println("algoMegas"+algoMegas);

                    System.out.println("contador"+contador);

                    // terminosBD and moneda are overwritten by every document read, so the last
                    // successful read wins. mega4 does not read "terminos", which leaves the terms
                    // text from document "2" and the currency from document "1".
                    terminosBD = document.getString("terminos");

                    moneda = document.getString("moneda");


                    // Comparing from the literal keeps a missing "estado" (null) from throwing.
                    // Any value other than "true" leaves the package out, but the chain still goes
                    // on to mega2.
                    if("true".equals(estado)) {
                        extradatosList.add(extradato);

                        // The list has just gained an element, so the else branch runs: the
                        // loading text hides and the terms link shows. For example, an active
                        // document "4" gives size 1.
                        if(extradatosList.size()==0 && extradatosList.isEmpty()) {
                            cargando = (TextView) root.findViewById(R.id.textView_cargando);
                            cargando.setVisibility(View.VISIBLE);
                            textExtradatosTerminos.setVisibility(View.GONE);
                        }else{
                            cargando = (TextView) root.findViewById(R.id.textView_cargando);
                            cargando.setVisibility(View.GONE);
                            textExtradatosTerminos.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is needed because the old one holds a copy of the list
                        // taken when it was built.
                        adapterExtradatos = new ExtradatosAdapter(extradatosList,extradatosCosto,extradatosUnidad);
                        recyclerExtradatos.setAdapter(adapterExtradatos);

                    }
                    // Starts the read of document "3" only after document "4" has been handled,
                    // which keeps the list in the order 4, 3, 2, 1.
                    mega2();
                    firebaseLeido=true;
                }
            }

        }).addOnFailureListener(
                new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                                if (!isAdded()) {
                                    return;
                                }


                                firebaseFallo=true;
                                        // firebaseFallo must be set before this call, because
                                        // revisar does nothing unless it is true.
                                        revisar();


                    }
                }
        );


    }

    // Falls back to the local tables when Firestore could not be read
    public void revisar(){
        // Acts only after a failed first read, and only while no package has been loaded. It swaps
        // in the list from the local tables and loads terminos by passing the text " = 6" to
        // getMontos. It then calls initializeVariables, so the new list gets an adapter and the
        // loading text hides when the local list is non-empty. moneda and terminosBD are left as
        // they were.
        if(firebaseFallo){
            if(extradatosList.size()<1||extradatosList.isEmpty()){
                DefinitionsTables definitionsTables = new DefinitionsTables();
                // This replaces the list object, so an adapter built earlier still shows its old
                // copy. The initializeVariables call below builds a new one over this list.
                extradatosList = definitionsTables.getExtradato(getActivity());
                String op2 = " = 6";
                terminos = definitionsTables.getMontos(getActivity(), op2);

                initializeVariables(root);

            }
        }
    }

    /**
     * Reads document "3" and goes on to mega3 when the read succeeds, whatever its "estado". No
     * failure listener is attached, so a failed read here stops the chain and the packages already
     * listed stay shown.
     */
    public  void mega2() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"firebaseBd_extra");
        mFirebaseAnalytics.logEvent("Extradatos", bundle);

        DocumentReference docRef3 = db2.collection("extradatoprueba").document("3");
        System.out.println("i"+i);
        docRef3.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (!isAdded()) {
                    return;
                }
                // Same handling as for document "4", except the views are not bound again.
                // recyclerExtradatos and textExtradatosTerminos come from the initializeVariables
                // call made by the first read.
                if (task.isSuccessful()) {
                    contador=contador+1;

                    DocumentSnapshot document = task.getResult();

                    Extradatos extradato = new Extradatos();
                    extradato.setMegas(document.getString("megas"));
                    extradato.setCosto(document.getString("costo"));
                    extradato.setUnidad(document.getString("unidad"));
                    String estado = document.getString("estado");

                    System.out.println("i"+i);

                    String algoMegas=document.getString("megas");

                    System.out.println("algoMegas"+algoMegas);

                    System.out.println("contador"+contador);

                    // A document without "terminos" sets this to null, and the terms dialog then
                    // falls back to terminos or the fixed text.
                    terminosBD = document.getString("terminos");

                    moneda = document.getString("moneda");

                    if("true".equals(estado)) {
                        extradatosList.add(extradato);

                        if(extradatosList.size()==0 && extradatosList.isEmpty()) {
                            cargando = (TextView) root.findViewById(R.id.textView_cargando);
                            cargando.setVisibility(View.VISIBLE);
                            textExtradatosTerminos.setVisibility(View.GONE);
                        }else{
                            cargando = (TextView) root.findViewById(R.id.textView_cargando);
                            cargando.setVisibility(View.GONE);
                            textExtradatosTerminos.setVisibility(View.VISIBLE);
                        }
                        adapterExtradatos = new ExtradatosAdapter(extradatosList,extradatosCosto,extradatosUnidad);
                        recyclerExtradatos.setAdapter(adapterExtradatos);

                    }
                    // Chains to document "2" only from inside this success branch.
                    mega3();
                }
            }
        });

    }

    /**
     * Reads document "2" the same way as mega2 and, on success, goes on to mega4 for the last
     * document.
     */
    public  void mega3() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"firebaseBd_extra");
        mFirebaseAnalytics.logEvent("Extradatos", bundle);

        DocumentReference docRef4 = db2.collection("extradatoprueba").document("2");
        System.out.println("i"+i);
        docRef4.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (!isAdded()) {
                    return;
                }
                if (task.isSuccessful()) {
                    contador=contador+1;

                    DocumentSnapshot document = task.getResult();

                    Extradatos extradato = new Extradatos();
                    extradato.setMegas(document.getString("megas"));
                    extradato.setCosto(document.getString("costo"));

                    String estado = document.getString("estado");
                    extradato.setUnidad(document.getString("unidad"));

                    System.out.println("i"+i);

                    String algoMegas=document.getString("megas");

                    System.out.println("algoMegas"+algoMegas);

                    System.out.println("contador"+contador);

                    terminosBD = document.getString("terminos");

                    moneda = document.getString("moneda");

                    if("true".equals(estado)) {
                        extradatosList.add(extradato);

                        if(extradatosList.size()==0 && extradatosList.isEmpty()) {
                            cargando = (TextView) root.findViewById(R.id.textView_cargando);
                            cargando.setVisibility(View.VISIBLE);
                            textExtradatosTerminos.setVisibility(View.GONE);
                        }else{
                            cargando = (TextView) root.findViewById(R.id.textView_cargando);
                            cargando.setVisibility(View.GONE);
                            textExtradatosTerminos.setVisibility(View.VISIBLE);
                        }
                        adapterExtradatos = new ExtradatosAdapter(extradatosList,extradatosCosto,extradatosUnidad);
                        recyclerExtradatos.setAdapter(adapterExtradatos);

                    }
                    mega4();
                }
            }
        });
    }

    /**
     * Reads document "1", the last in the chain. On success it updates the currency and adds the
     * package if it is active, and no further read follows.
     */
    public  void mega4() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"firebaseBd_extra");
        mFirebaseAnalytics.logEvent("Extradatos", bundle);

        DocumentReference docRef5 = db2.collection("extradatoprueba").document("1");
        System.out.println("i"+i);
        docRef5.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (!isAdded()) {
                    return;
                }
                if (task.isSuccessful()) {
                    contador=contador+1;

                    DocumentSnapshot document = task.getResult();

                    Extradatos extradato = new Extradatos();
                    extradato.setMegas(document.getString("megas"));
                    extradato.setCosto(document.getString("costo"));

                    String estado = document.getString("estado");
                    extradato.setUnidad(document.getString("unidad"));

                    System.out.println("i"+i);

                    String algoMegas=document.getString("megas");

                    System.out.println("algoMegas"+algoMegas);

                    System.out.println("contador"+contador);

                    moneda = document.getString("moneda");

                    // For example, if documents "4" and "1" are active and "3" and "2" are not,
                    // the list ends as [4, 1] and the adapter shows two rows.
                    if("true".equals(estado)) {
                        extradatosList.add(extradato);

                        if(extradatosList.size()==0 && extradatosList.isEmpty()) {
                            cargando = (TextView) root.findViewById(R.id.textView_cargando);
                            cargando.setVisibility(View.VISIBLE);
                            textExtradatosTerminos.setVisibility(View.GONE);
                        }else{
                            cargando = (TextView) root.findViewById(R.id.textView_cargando);
                            cargando.setVisibility(View.GONE);
                            textExtradatosTerminos.setVisibility(View.VISIBLE);
                        }
                        adapterExtradatos = new ExtradatosAdapter(extradatosList,extradatosCosto,extradatosUnidad);
                        recyclerExtradatos.setAdapter(adapterExtradatos);

                    }
                }
            }
        });
    }

    /**
     * Asks the user to confirm the package, then asks permission to send the SMS, and sends it
     * only after "Permitir". text is the megas shown in the row, texto its unit, and the other two
     * are the cost and the currency. Example: "500", "MB", "10" and "Bs" give "¿Deseas activar el
     * paquete de 500MB con un costo de Bs 10?". text and texto are joined with no space between
     * them.
     */
    private void showConfirmationDialog(final String text, final String texto, final String extraCostoExtradato, final String moneda) {

        String message =  "¿Deseas activar el paquete de " + text +  texto + " con un costo de " + moneda + " " + extraCostoExtradato + "?";

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Atención");

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Confirming only opens a second dialog asking for permission; nothing is sent until that
        // dialog's positive button is pressed.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "De acuerdo",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(!buttonAcceptSMS) {

                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle("Hola");

                            // Setting Dialog Message
                            alertDialog.setMessage("Necesitamos tu permiso para acceder al envio de SMS y culminar tu transacción");

                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Permitir",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            buttonAcceptSMS = true;
                                            // User clicked OK button

                                            // The confirmation layout is shown only when the SMS
                                            // went out; a failed send says so instead.
                                            if (sendTransferencia(text)) {
                                                confirmationLayout.setVisibility(View.VISIBLE);
                                            } else {
                                                Toast.makeText(getActivity(), "No hemos podido finalizar tu transacción", Toast.LENGTH_SHORT).show();
                                            }

                                            // Logs the confirmation with the megas text in the
                                            // item name, for example "click_extradatos_yes_500",
                                            // whether or not the SMS went out.
                                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                                            Bundle bundle = new Bundle();
                                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "click_extradatos_yes_" + text);
                                            mFirebaseAnalytics.logEvent("Extradatos", bundle);
                                            buttonAcceptSMS = false;

                                            // The volver listener is set only here, after a
                                            // purchase attempt. Tapping volver then hides the
                                            // confirmation layout through showInicio.
                                            volverButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    showInicio();
                                                }
                                            });


                                        }
                                    });

                            // Setting Negative "NO" Button
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No permitir",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Refusing permission sends nothing and only tells the
                                            // user the transaction could not be finished. Its Ok
                                            // button just closes the dialog.
                                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                            alertDialog.setTitle("Oh!");

                                            // Setting Dialog Message
                                            alertDialog.setMessage("No hemos podido finalizar tu transacción");

                                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    });

                                            alertDialog.show();

                                        }
                                    });
                            alertDialog.show();


                        }
                    }
                });

        // Declining sends nothing. It logs a cancel event with the megas text, for example
        // "click_extradatos_Cancel_500".
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No, gracias",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if(!buttonCancelSMS) {
                            buttonCancelSMS = true;
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "click_extradatos_Cancel_" + text);
                            mFirebaseAnalytics.logEvent("Extradatos", bundle);
                            buttonCancelSMS = false;
                        }

                    }
                });

        alertDialog.show();
    }

    /**
     * Hides the confirmation layout shown after a successful send and returns to the list.
     */
    private void showInicio(){
        confirmationLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the purchase request by SMS and tells whether it went out. Any failure is logged under
     * "Error" and not rethrown.
     */
    private boolean sendTransferencia(String text) {
        try {

            // Joins "EXTRADATOS", the megas text and the cedula with spaces. For example, "500"
            // with cedula "12345678" gives "EXTRADATOS 500 12345678", which is passed to
            // SMSUtil.sendSMS with the number 72201.
            String message = "EXTRADATOS" + " " + text + " " + cedula.getText();

            // Enviar el SMS al numero
            SMSUtil.sendSMS(getActivity(), message, "72201");
            // Reaching this line only means sendSMS returned without throwing; that is all a true
            // result reports.
            return true;

        } catch (Exception e) {
            Log.d("Error", "error sending SMS :" + e.getMessage());
            return false;
        }
    }

    /**
     * Called at the start of each row tap. It hides the soft keyboard of the view holding focus,
     * and does nothing when nothing has focus or no input service is found.
     */
    private void hideCurrentKeyboard(){
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null && getActivity().getCurrentFocus()!=null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Adapter over a snapshot of the package list. The constructor turns each Extradatos into an
     * ExtradatosLista row holding its megas, unit and cost. Its holders validate the cedula on tap
     * and open the confirmation dialog through the fragment.
     */
    public class ExtradatosAdapter extends RecyclerView.Adapter<ExtradatosAdapter.ExtradatosViewHolder> {
        private List<ExtradatosLista> items;
        private List<StringBuffer> itemsHelp;
        public FrameLayout frameExtradatos;
        ImageLoader imageLoader;
        private Context mContext;

        /**
         * Rows keep itemList's order, so the first package read becomes row 0. An empty list gives
         * zero rows.
         */
        public ExtradatosAdapter(ArrayList<Extradatos> itemList, String pexCostoExtradato,String pexUnidadExtradato) {
            List<ExtradatosLista> helpItems = new ArrayList<ExtradatosLista>();

            // Calculate the elements
            for (Extradatos extradato : itemList) {
                helpItems.add(new ExtradatosLista(extradato.getMegas(),extradato.getUnidad(),extradato.getCosto()));
            }

            this.items = helpItems;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ExtradatosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.extradatos_fragment_list, parent, false);
            return new ExtradatosViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ExtradatosViewHolder holder, int position) {
            // Megas goes into the name view, the unit into the "mb" view and the cost into the
            // cost view. The click handlers read these views back when the row is tapped.
            ExtradatosLista item = items.get(position);
            holder.nameExtradatos.setText(item.getNombreExtradato());
            holder.nameExtradatosCostos.setText(item.getCostoExtradato());
            holder.nameExtradatosMb.setText(item.getUnidadExtradato());

            // Rows 1 and 2 get the naranja and roja drawables. Other positions leave the row's
            // image as it already is.
            if(position==1){
                holder.redonditosExtradato.setImageResource(R.drawable.naranja);
            } else if (position==2) {
                holder.redonditosExtradato.setImageResource(R.drawable.roja);
            }
        }

        /**
         * Binds one row's views and wires its click handlers. The handlers read the row's texts at
         * click time and use the fragment's cedula and moneda, so the fragment's views must
         * already be bound.
         */
        public class ExtradatosViewHolder extends RecyclerView.ViewHolder {
            public TextView nameExtradatos;
            public TextView nameExtradatosMb;
            public TextView nameExtradatosCostos;
            public TextView nameBoton;
            public String valorMegas;
            public String valorUnidad;
            public String valorCosto;
            ImageView redonditosExtradato;
            public ExtradatosViewHolder(View itemView) {
                super(itemView);
                nameExtradatos = (TextView) itemView.findViewById(R.id.name_extradatos);
                nameExtradatosCostos = (TextView) itemView.findViewById(R.id.name_extradatos_costo);
                nameExtradatosMb = (TextView) itemView.findViewById(R.id.name_extradatos_mb);
                nameBoton = (TextView) itemView.findViewById(R.id.button_extradatos);
                nameBoton = (TextView) itemView.findViewById(R.id.button_extradatos);
                // frameExtradatos is a field of the adapter, so each new holder overwrites it. The
                // listener below is attached right away to this holder's own frame.
                frameExtradatos = (FrameLayout) itemView.findViewById(R.id.frame_extradatos);
                redonditosExtradato = (ImageView) itemView.findViewById(R.id.redonditos_extradatos);


                // Tapping anywhere on the row frame behaves the same as tapping the row button
                // below.
                frameExtradatos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        valorMegas = nameExtradatos.getText().toString();
                        valorUnidad = nameExtradatosMb.getText().toString();
                        valorCosto = nameExtradatosCostos.getText().toString();

                        hideCurrentKeyboard();

                        // The cedula is checked by length only. Empty asks for the cedula, 1 to 5
                        // characters is rejected as invalid, and 6 or more opens the confirmation.
                        // For example, "12345" is rejected and "123456" goes through.
                        if ( (cedula.getText()).length()<1 ) {
                            Toast toast = Toast.makeText(getActivity(), "Debe escribir su cédula.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, -160);
                            toast.show();
                        } else if( (cedula.getText()).length()>=1 && (cedula.getText()).length()<=5) {
                            Toast toast = Toast.makeText(getActivity(), "Debe escribir una cédula válida.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, -170);
                            toast.show();
                        } else {
                            if(!commingFromSMS) {
                                commingFromSMS = true;
                                // moneda is whatever the last successful read stored. It is passed
                                // along with the texts the row shows right now.
                                showConfirmationDialog(valorMegas,valorUnidad,valorCosto,moneda);
                                commingFromSMS = false;
                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                                Bundle bundle = new Bundle();
                                // Logs the tap with the megas text, for example
                                // "total_click_boton_500". This runs right after the dialog is
                                // shown, before the user answers it.
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "total_click_boton_"+valorMegas);
                                mFirebaseAnalytics.logEvent("Extradatos", bundle);

                            }
                        }


                    }
                });

                // Same validation and dialog as the frame handler above, for the row's button.
                nameBoton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        valorMegas = nameExtradatos.getText().toString();
                        valorUnidad = nameExtradatosMb.getText().toString();
                        valorCosto = nameExtradatosCostos.getText().toString();

                        hideCurrentKeyboard();

                        if ( (cedula.getText()).length()<1 ) {
                            Toast toast = Toast.makeText(getActivity(), "Debe escribir su cédula.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, -160);
                            toast.show();
                        } else if( (cedula.getText()).length()>=1 && (cedula.getText()).length()<=5) {
                            Toast toast = Toast.makeText(getActivity(), "Debe escribir una cédula válida.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, -170);
                            toast.show();
                        } else {
                            if(!commingFromSMS) {
                                commingFromSMS = true;
                                showConfirmationDialog(valorMegas,valorUnidad,valorCosto,moneda);
                                commingFromSMS = false;

                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "total_click_boton_"+ valorMegas);
                                mFirebaseAnalytics.logEvent("Extradatos", bundle);

                            }
                        }

                    }

                });

                // Each holder puts this listener on the fragment's single terms view, so the one
                // from the last holder created is the one that runs. Every copy reads terminosBD
                // and terminos at click time, so the dialog shows the terms current at that
                // moment.
                textExtradatosTerminos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String message ="";

                        // Terms come from Firestore when terminosBD is non-empty, otherwise from
                        // terminos when it holds a text, and only then from the fixed text. "%E%"
                        // marks a line break, so "A%E%B" becomes "A<br />B" and Html.fromHtml
                        // shows it on two lines.
                        if (terminosBD != null && !terminosBD.equals("")) {
                            message = terminosBD.replace("%E%","<br />");
                        } else if (terminos!=null && terminos.getValor()!=null) {
                            message = terminos.getValor().replace("%E%","<br />");
                        } else {
                            message = "En cumplimiento con lo establecido en el Decreto N° 3.085, dictado en el marco del Estado de Excepción y Emergencia Económica que establece una rebaja a la alícuota impositiva general de impuesto al valor agregado (IVA) aplicable a las operaciones pagadas a través de medios electrónicos, publicado en Gaceta Oficial N° 41.239 de fecha 19 de septiembre de 2017";
                        }

                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("Términos y Condiciones");

                        // Setting Dialog Message
                        alertDialog.setMessage(Html.fromHtml(message));

                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK, entendido",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });

                        alertDialog.show();
                    }
                });

                // Fonts are set once per holder. The terms view belongs to the fragment, so it
                // gets the same font again each time a holder is made.
                nameExtradatos.setTypeface(FontUtil.getTypeface(getActivity(), FontUtil.ROBOTO_BOLD));
                nameExtradatosCostos.setTypeface(FontUtil.getTypeface(getActivity(), FontUtil.ROBOTO_REGULAR));
                nameExtradatosMb.setTypeface(FontUtil.getTypeface(getActivity(), FontUtil.ROBOTO_BOLD));
                nameBoton.setTypeface(FontUtil.getTypeface(getActivity(), FontUtil.ROBOTO_BOLD));
                textExtradatosTerminos.setTypeface(FontUtil.getTypeface(getActivity(), FontUtil.ROBOTO_REGULAR));
            }

        }
    }

    /**
     * Row for the adapter, holding the three texts shown in a row's views. The values are set once
     * in the constructor and have no setters.
     */
    public class ExtradatosLista {

        private String nombreExtradato;
        private String unidadExtradato;
        private String costoExtradato;

        /**
         * Parameter order is name, unit, cost; the adapter passes megas, unit and cost in that
         * order.
         */
        public ExtradatosLista(String pexNombreExtradato, String pexUnidadExtradato, String pexCostoExtradato) {
            this.nombreExtradato = pexNombreExtradato;
            this.unidadExtradato = pexUnidadExtradato;
            this.costoExtradato = pexCostoExtradato;
        }

        public String getNombreExtradato() {
            return nombreExtradato;
        }

        public String getUnidadExtradato() {
            return unidadExtradato;
        }

        public String getCostoExtradato() {
            return costoExtradato;
        }
    }



}
