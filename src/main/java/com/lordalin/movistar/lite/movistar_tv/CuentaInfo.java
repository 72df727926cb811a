/*
 * Shows a TV account's balance, rent, plan, packages and cut-off date, all taken from the Intent
 * extras, and lets the user buy add-on packages by sending an activation SMS. onCreate binds the
 * views, fills them from the extras, and then hides the package buttons whose keywords already
 * appear in the plan or package strings. Each package button opens a chooser. Picking an option
 * writes an activation string, made from a keyword and two static Globals values, into the
 * activacion field. Confirming sends that string through aceptar; cancelling clears it through
 * cancelar. The top image button and the back key call DataBaseManager delete methods and move to
 * another activity.
 */
package com.lordalin.movistar.lite.movistar_tv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lordalin.movistar.lite.R;

/**
 * Registered in onCreate as the click listener for imageButton and the four package buttons, so
 * each of those clicks arrives in the id switch in onClick. The close icon gets its own anonymous
 * listener instead.
 */
public class CuentaInfo extends AppCompatActivity implements View.OnClickListener {
    TextView saldoTv, planesTv, paquetesTv, fechaTv, ctaTv, rentaTv, ctaPagadoraTv;
    TextView confirmacionPaquete;
    RelativeLayout tvConfirmacion;
    /**
     * Raw extra values are kept as received; only the text views get the currency prefixes.
     */
    String saldo, renta;
    String cuenta;
    String id;
    ImageButton imgbutton;
    /**
     * Only compared with zero in paquetesPremium. A non-zero value leaves the package buttons
     * wired to onClick; zero rewires boton1 to boton3 so they only show onDialog.
     */
    int clientTv = 12573167;
    Button boton1, boton2, boton3, boton4;
    ImageView closeButton;
    String fecha;
    String planes;
    String paquetes;
    private Cursor cursor;
    /**
     * A new Globals instance per activity, used through its setters and getters. The static ci and
     * cuenta values are read through the class itself, not through this instance.
     */
    Globals g = new Globals();
    /**
     * Created in onCreate; every later use is in a click or back-key handler, so it is set by
     * then.
     */
    DataBaseManager manager;
    String cuentaPagadora;
    /**
     * Activation text shared by two callbacks: a chooser's item callback writes it, and the
     * confirm callback registered there sends it through aceptar. cancelar resets it. Only one
     * value is held at a time, so the last option picked is the one sent.
     */
    String activacion;
    /**
     * Images paired with boton1 to boton4; paquetesPremium hides each image in the same branch as
     * its button.
     */
    View img1, img2, img3, img4;
    /**
     * Assigned inside the confirm callbacks of the first three package buttons just before
     * logging; the boton4 confirms never touch it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuenta_info);
        // The Regular face goes on the text views and the Bold face on the four package buttons.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        saldoTv = findViewById(R.id.salTv);
        saldoTv.setTypeface(tf);
        planesTv = findViewById(R.id.PlanTv);
        planesTv.setTypeface(tf);
        paquetesTv = findViewById(R.id.paqTv);
        paquetesTv.setTypeface(tf);
        fechaTv = findViewById(R.id.fechaTV);
        fechaTv.setTypeface(tf);
        ctaTv = findViewById(R.id.ctatv);
        ctaTv.setTypeface(tf);
        rentaTv = findViewById(R.id.renta_tv);
        confirmacionPaquete = findViewById(R.id.textView_transferencia_confirmacion_paquete);
        rentaTv.setTypeface(tf);
        confirmacionPaquete.setTypeface(tf);

        ctaPagadoraTv = findViewById(R.id.cuenta_pagadora_tv);
        ctaPagadoraTv.setTypeface(tf);
        imgbutton = findViewById(R.id.imageButton);
        imgbutton.setOnClickListener(this);
        tvConfirmacion = findViewById(R.id.layout_tv_confirmacion);
        // The confirmation banner starts GONE and becomes VISIBLE only from a package confirm
        // callback.
        tvConfirmacion.setVisibility(View.GONE);
        closeButton = findViewById(R.id.close);
        boton2 = findViewById(R.id.boton2);
        boton2.setOnClickListener(this);
        boton2.setTypeface(tf2);
        boton3 = findViewById(R.id.boton3);
        boton3.setOnClickListener(this);
        boton3.setTypeface(tf2);
        boton1 = findViewById(R.id.crear);
        boton1.setOnClickListener(this);
        boton1.setTypeface(tf2);
        boton4 = findViewById(R.id.boton4);
        boton4.setOnClickListener(this);
        boton4.setTypeface(tf2);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        manager = new DataBaseManager(this);

        // Must run before paquetesPremium, which reads the planes and paquetes fields that this
        // call fills from the extras.
        loadFromSMSRecibir();
        paquetesPremium();


        // Hides the banner with INVISIBLE rather than GONE, so after the first close it keeps its
        // layout space, unlike its GONE state at start.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvConfirmacion.setVisibility(View.INVISIBLE);
            }
        });


    }

    /**
     * Copies seven string extras into fields and shows them. Nothing is displayed when the Intent
     * has no extras bundle.
     */
    private void loadFromSMSRecibir() {

        if (getIntent() != null)
        {
            if (getIntent().getExtras() != null) {

                String ID = getIntent().getExtras().getString("ID");
                //load the data into the textviews
                if ((ID != null) || !(ID.equals(" "))) {
                    // Keys read here: saldo, renta, pagadora, plan, ID, paquetes and fecha_corte.
                    // Whoever starts this activity must use the same names, or the fields get
                    // null.
                    saldo = getIntent().getExtras().getString("saldo");
                    renta = getIntent().getExtras().getString("renta");
                    cuentaPagadora = getIntent().getExtras().getString("pagadora");
                    planes = getIntent().getExtras().getString("plan");
                    id = getIntent().getExtras().getString("ID");
                    paquetes = getIntent().getExtras().getString("paquetes");
                    fecha = getIntent().getExtras().getString("fecha_corte");

                    System.out.println("imprimiento pagadora en Cuenta" + cuentaPagadora);
                    // Example: a saldo of "150" shows as "BsS: 150" and a renta of "80" as "Bs80",
                    // with no space after that prefix.
                    saldoTv.setText("BsS: " + saldo);
                    rentaTv.setText("Bs" + renta);
                    ctaPagadoraTv.setText(cuentaPagadora);
                    planesTv.setText(planes);
                    planesTv.setText(planes);
                    paquetesTv.setText(paquetes);
                    fechaTv.setText(fecha);
                    // The account number comes from the static Globals.cuenta, not from an extra.
                    ctaTv.setText(Globals.cuenta);
                }
            }
        }
    }


    // Oculta los botones de los paquetes que el cliente ya tiene contratados
    public void paquetesPremium() {
        // Two passes: the plan string first, then the package string. contains is case-sensitive,
        // so only the exact spellings tested here match; the package checks test both ADULTO and
        // Adulto for that reason.
        System.out.println("Imprimiendo planes" + planes);
        // A plan naming either of boton1's two keywords hides boton1 and img1, whatever the
        // package checks below decide.
        if (planes.contains("HBO") || (planes.contains("CINEMAX"))) {

            boton1.setVisibility(View.GONE);

            img1.setVisibility(View.GONE);


        }
        // Same rule for boton2's single keyword in the plan string.
        if (planes.contains("Fox")) {

            boton2.setVisibility(View.GONE);

            img2.setVisibility(View.GONE);


        }
        // Reached when paquetes contains none of the seven keywords. Only boton4 and img4 are
        // hidden; boton1 to boton3 stay unless the plan checks above removed them. Example: a
        // paquetes of "Basico" fails every contains test and lands here.
        if (!paquetes.contains("HBO") && !paquetes.contains("CINEMAX") && !paquetes.contains("Fox") && !paquetes.contains("ADULTO") && !paquetes.contains("Adulto") && !paquetes.contains("UFC") && !paquetes.contains("ufc")) {

            boton4.setVisibility(View.GONE);
            img4.setVisibility(View.GONE);

        } else if (!paquetes.contains("HBO") && !paquetes.contains("CINEMAX") || !paquetes.contains("Fox") || !paquetes.contains("ADULTO") && !paquetes.contains("Adulto")) {

            // Strings with neither boton1 keyword; boton1 stays visible in every branch under this
            // one.
            if (!paquetes.contains("HBO") && !paquetes.contains("CINEMAX")) {

                if (paquetes.contains("Fox")) {

                    // Example: a paquetes holding boton2's keyword and "ADULTO" reaches this
                    // branch and hides boton2, boton3 and boton4 with their images, leaving only
                    // boton1.
                    if (!paquetes.contains("HBO") && !paquetes.contains("CINEMAX") && (paquetes.contains("ADULTO") || paquetes.contains("Adulto"))) {

                        boton2.setVisibility(View.GONE);
                        boton3.setVisibility(View.GONE);

                        img2.setVisibility(View.GONE);
                        img3.setVisibility(View.GONE);
                        img4.setVisibility(View.GONE);

                        boton4.setVisibility(View.GONE);

                    } else if (!paquetes.contains("HBO") && !paquetes.contains("CINEMAX") && !paquetes.contains("ADULTO") && !paquetes.contains("Adulto")) {

                        // boton2's keyword without an adult spelling: boton2 and boton4 go, and
                        // boton3 remains.
                        boton2.setVisibility(View.GONE);

                        img2.setVisibility(View.GONE);
                        img4.setVisibility(View.GONE);
                        boton4.setVisibility(View.GONE);

                    }
                } else if ((paquetes.contains("ADULTO") || paquetes.contains("Adulto")) && !paquetes.contains("Fox") && !paquetes.contains("HBO") && !paquetes.contains("CINEMAX")) {

                    // Adult spelling only: boton3 and boton4 go. A string whose only match is one
                    // of the last two keywords in the first condition fits none of these inner
                    // cases, so all four buttons stay visible.
                    boton3.setVisibility(View.GONE);

                    img3.setVisibility(View.GONE);

                    img4.setVisibility(View.GONE);
                    boton4.setVisibility(View.GONE);

                }
            } else if (!paquetes.contains("Fox") && !paquetes.contains("ADULTO") && !paquetes.contains("Adulto")) {

                // From here on, paquetes holds a boton1 keyword. Example: a string with one of
                // those keywords and nothing else hides boton1 and boton4 with their images,
                // leaving boton2 and boton3.
                boton1.setVisibility(View.GONE);
                img1.setVisibility(View.GONE);
                boton4.setVisibility(View.GONE);
                img4.setVisibility(View.GONE);

            } else if (paquetes.contains("Fox") && !paquetes.contains("ADULTO") && !paquetes.contains("Adulto")) {

                // boton1 keyword plus boton2's keyword, with no adult spelling: only boton3 stays.
                boton1.setVisibility(View.GONE);
                boton2.setVisibility(View.GONE);
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                img4.setVisibility(View.GONE);
                boton4.setVisibility(View.GONE);

            } else if (!paquetes.contains("Fox") && (paquetes.contains("ADULTO") || paquetes.contains("Adulto"))) {

                // boton1 keyword plus an adult spelling, with no boton2 keyword: only boton2
                // stays.
                boton1.setVisibility(View.GONE);
                boton3.setVisibility(View.GONE);
                img1.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                img4.setVisibility(View.GONE);
                boton4.setVisibility(View.GONE);

            }
        } else {

            // Reached only when paquetes holds a boton1 keyword, boton2's keyword and an adult
            // spelling: every button and image is hidden.
            boton1.setVisibility(View.GONE);
            boton2.setVisibility(View.GONE);
            boton3.setVisibility(View.GONE);
            boton4.setVisibility(View.GONE);
            img1.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
            img4.setVisibility(View.GONE);

        }


        // clientTv is set at its declaration and is not reassigned in this class, so every
        // instance takes the same branch here. In the zero branch, only boton1 to boton3 get
        // onDialog listeners, and boton4 keeps onClick.
        if (clientTv != 0) {
            Integer.toString(clientTv);


        } else {

            boton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDialog();


                }
            });

            boton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDialog();


                }
            });

            boton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDialog();


                }
            });

        }
    }

    /**
     * Shows a notice that cannot be cancelled by back or an outside touch. Its single button has
     * an empty listener; pressing it only closes the dialog, because AlertDialog buttons dismiss
     * it by default.
     */
    public void onDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle("¡Hola!");
        // Setting Dialog Message
        alertDialog.setMessage("¡Sé parte de nosotros y disfruta de todos los beneficios que tenemos para ti! Únete a Movistar.");
        alertDialog.setCancelable(false);


        alertDialog.setPositiveButton("OK, entendido", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Dispatches on the clicked view's id. Each package case builds a chooser; picking an item
     * reuses the same builder to show a second confirm dialog. Confirming calls aceptar, disables
     * the button and shows the banner.
     */
    public void onClick(View v) {


        switch (v.getId())

        {


            case R.id.imageButton:
                // The try covers only building and showing the dialog. Its button handlers run
                // later, outside the try, so an exception from cancelar, cambiarCuenta or
                // cambiarUsuario is not caught here.
                try {

                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Confirmar");
                    builder.setMessage("¿Desea Cambiar de cuenta o de usuario TV?");
                    builder.setCancelable(false);

                    builder.setPositiveButton("Cambiar Cuenta", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {


                            // A varias_cuentas value other than 1 only runs cancelar and stays on
                            // this screen; exactly 1 runs cambiarCuenta.
                            if (g.varias_cuentas != 1) {
                                CuentaInfo.this.cancelar();
                            } else {
                                cambiarCuenta();

                            }


                        }

                    });


                    // The negative slot carries a navigation action here, not a cancel.
                    builder.setNegativeButton("Cambiar Usuario", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            cambiarUsuario();

                        }

                    });

                    builder.show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "SMS fallido!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                break;


            case R.id.crear:
                try {
                    // Chooser for boton1's two options, a standard one and an HD one. Its Cancelar
                    // runs cancelar and re-enables boton1.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("HBO / CINEMAX");
                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override

                        public void onClick(DialogInterface dialog, int which) {
                            CuentaInfo.this.cancelar();


                            boton1.setEnabled(true);

                        }
                    });


                    final CharSequence[] items = {"Paquete HBO / CINEMAX", "Paquete HBO / CINEMAX HD"};

                    builder.setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index into items, so 0 is the first option and 1 the HD
                            // one. The cases must stay in the same order as the array.
                            switch (which) {
                                case 0:
                                    // The SMS body is the keyword, a space, Globals.ci, a space,
                                    // then Globals.cuenta. Example: with ci "123" and cuenta
                                    // "456", the body is the keyword followed by " 123 456".
                                    CuentaInfo.this.activacion = "HBOMAX" + " " + Globals.ci + " " + Globals.cuenta;
                                    // The same builder is changed and shown again, so the confirm
                                    // dialog keeps any earlier setting that is not overwritten.
                                    // setPositiveButton and setNegativeButton replace the buttons
                                    // set before.
                                    builder.setTitle("Confirmar");

                                    builder.setMessage("¿ Está seguro que desea activar este paquete ?");
                                    builder.setCancelable(false);

                                    builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Obtain the FirebaseAnalytics instance.
                                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                                            Bundle bundle = new Bundle();
                                            // Each option logs the same event name with its own
                                            // ITEM_NAME, so purchases are told apart only by that
                                            // parameter.
                                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "compra_paq_HBOMAX");
                                            mFirebaseAnalytics.logEvent("Movistar_TV", bundle);
                                            // The SMS is sent before any UI change. If sending
                                            // throws, the button stays enabled and the banner
                                            // stays hidden.
                                            CuentaInfo.this.aceptar();

                                            // Keeps boton1 from starting another activation from
                                            // this screen until cancelar re-enables it.
                                            boton1.setEnabled(false);
                                            g.setHbo(true);
                                            tvConfirmacion.setVisibility(View.VISIBLE);
                                            // Only the boton1 and boton2 confirms set the banner
                                            // text; the other confirms show the banner with
                                            // whatever text it held already.
                                            confirmacionPaquete.setText("HBO Max");

                                        }
                                    });
                                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override

                                        public void onClick(DialogInterface dialog, int which) {
                                            CuentaInfo.this.cancelar();


                                            boton1.setEnabled(true);

                                        }
                                    });
                                    // builder.show creates a new dialog. The chooser created at
                                    // the end of this case is a separate dialog, which closes
                                    // itself when an item is tapped.
                                    builder.show();

                                    break;
                                case 1:
                                    // Same flow as case 0, with the HD keyword, ITEM_NAME and
                                    // banner text.
                                    CuentaInfo.this.activacion = "HBOMAXHD" + " " + Globals.ci + " " + Globals.cuenta;
                                    builder.setTitle("Confirmar");

                                    builder.setMessage("¿ Está seguro que desea activar este paquete ?");
                                    builder.setCancelable(false);

                                    builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Obtain the FirebaseAnalytics instance.
                                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                                            Bundle bundle = new Bundle();
                                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "compra_paq_HBOMAX_HD");
                                            mFirebaseAnalytics.logEvent("Movistar_TV", bundle);
                                            CuentaInfo.this.aceptar();

                                            boton1.setEnabled(false);
                                            g.setHbo(true);
                                            tvConfirmacion.setVisibility(View.VISIBLE);
                                            confirmacionPaquete.setText("HBO Max HD");
                                        }
                                    });
                                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override

                                        public void onClick(DialogInterface dialog, int which) {
                                            CuentaInfo.this.cancelar();

                                            boton1.setEnabled(true);

                                        }
                                    });
                                    builder.show();

                                    break;
                            }
                        }
                    });
                    // create copies the builder's current settings, so the later changes made in
                    // the item callback do not alter this chooser.
                    AlertDialog alert = builder.create();
                    alert.show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "SMS fallido!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                break;

            case R.id.boton2:
                try {
                    // This chooser cannot be cancelled, unlike the other three. Its Cancelar runs
                    // cancelar, which re-enables boton1 and does not touch boton2.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Fox+");
                    builder.setCancelable(false);
                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override

                        public void onClick(DialogInterface dialog, int which) {
                            CuentaInfo.this.cancelar();


                        }
                    });


                    final CharSequence[] items = {"Paquete Fox+", "Paquete Fox+ HD"};

                    builder.setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Same body layout as boton1's options: keyword, space, ci,
                                    // space, cuenta.
                                    CuentaInfo.this.activacion = "FOX+" + " " + Globals.ci + " " + Globals.cuenta;
                                    builder.setTitle("confirmar");
                                    builder.setMessage("¿ Está seguro que desea activar este paquete ?");
                                    builder.setCancelable(false);

                                    builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Obtain the FirebaseAnalytics instance.
                                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                                            Bundle bundle = new Bundle();
                                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "compra_paq_FOX");
                                            mFirebaseAnalytics.logEvent("Movistar_TV", bundle);
                                            CuentaInfo.this.aceptar();

                                            boton2.setEnabled(false);
                                            // Records the purchase on the Globals instance.
                                            // boton1's confirms use setHbo, and boton3's confirms
                                            // and the first three boton4 confirms use setAd.
                                            g.setFox(true);
                                            tvConfirmacion.setVisibility(View.VISIBLE);
                                            confirmacionPaquete.setText("FOX");
                                        }
                                    });
                                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override

                                        public void onClick(DialogInterface dialog, int which) {
                                            CuentaInfo.this.cancelar();


                                            boton2.setEnabled(true);

                                        }
                                    });
                                    builder.show();

                                    break;
                                case 1:
                                    // HD variant of case 0, with its own keyword, ITEM_NAME and
                                    // banner text.
                                    CuentaInfo.this.activacion = "FOX+HD" + " " + Globals.ci + " " + Globals.cuenta;
                                    builder.setTitle("Confirmar");

                                    builder.setMessage("¿ Está seguro que desea activar este paquete ?");
                                    builder.setCancelable(false);

                                    builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Obtain the FirebaseAnalytics instance.
                                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                                            Bundle bundle = new Bundle();
                                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "compra_paq_FOX_HD");
                                            mFirebaseAnalytics.logEvent("Movistar_TV", bundle);
                                            CuentaInfo.this.aceptar();

                                            boton2.setEnabled(false);
                                            g.setFox(true);
                                            tvConfirmacion.setVisibility(View.VISIBLE);
                                            confirmacionPaquete.setText("FOX HD");
                                        }
                                    });
                                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override

                                        public void onClick(DialogInterface dialog, int which) {
                                            CuentaInfo.this.cancelar();


                                            boton2.setEnabled(true);

                                        }
                                    });
                                    builder.show();

                                    break;
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "SMS fallido!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                break;

            case R.id.boton3:
                try {
                    // Chooser with four options. The which values 0 to 3 map to the keywords
                    // ADULTO, XTREME, ADULTO24 and ADULTO72, in the order of items.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Adulto");
                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override

                        public void onClick(DialogInterface dialog, int which) {
                            CuentaInfo.this.cancelar();


                            boton3.setEnabled(true);

                        }
                    });


                    final CharSequence[] items = {"Paquete Adulto", "Paquete Adulto Xtreme", "Adulto 24 Horas", "Adulto 72 Horas"};

                    builder.setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    CuentaInfo.this.activacion = "ADULTO" + " " + Globals.ci + " " + Globals.cuenta;
                                    builder.setTitle("Confirmar");

                                    builder.setMessage("¿ Está seguro que desea activar este paquete ?");
                                    builder.setCancelable(false);

                                    builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Obtain the FirebaseAnalytics instance.
                                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                                            Bundle bundle = new Bundle();
                                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "compra_paq_ADULTO");
                                            mFirebaseAnalytics.logEvent("Movistar_TV", bundle);
                                            CuentaInfo.this.aceptar();
                                            // Disabling boton3 after sending; the cancel handlers
                                            // and cancelar's fixed boton1 call are the only places
                                            // that re-enable buttons.
                                            boton3.setEnabled(false);
                                            g.setAd(true);
                                            // The banner becomes visible, but its text is not set
                                            // in this case.
                                            tvConfirmacion.setVisibility(View.VISIBLE);

                                        }
                                    });
                                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override

                                        public void onClick(DialogInterface dialog, int which) {
                                            CuentaInfo.this.cancelar();


                                            boton3.setEnabled(true);

                                        }
                                    });
                                    builder.show();
                                    break;
                                case 1:


                                    // Same flow as case 0, with the XTREME keyword and its own
                                    // ITEM_NAME.
                                    CuentaInfo.this.activacion = "XTREME" + " " + Globals.ci + " " + Globals.cuenta;
                                    builder.setTitle("Confirmar");

                                    builder.setMessage("¿ Está seguro que desea activar este paquete ?");
                                    builder.setCancelable(false);

                                    builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Obtain the FirebaseAnalytics instance.
                                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                                            Bundle bundle = new Bundle();
                                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "compra_paq_ADUL_EXTREME");
                                            mFirebaseAnalytics.logEvent("Movistar_TV", bundle);
                                            CuentaInfo.this.aceptar();

                                            boton3.setEnabled(false);
                                            g.setAd(true);
                                            tvConfirmacion.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override

                                        public void onClick(DialogInterface dialog, int which) {
                                            CuentaInfo.this.cancelar();

                                            boton3.setEnabled(true);

                                        }
                                    });
                                    builder.show();

                                    break;
                                case 2:
                                    // The 24-hour option; the flow matches case 0.
                                    CuentaInfo.this.activacion = "ADULTO24" + " " + Globals.ci + " " + Globals.cuenta;
                                    builder.setTitle("Confirmar");

                                    builder.setMessage("¿ Está seguro que desea activar este paquete ?");
                                    builder.setCancelable(false);

                                    builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Obtain the FirebaseAnalytics instance.
                                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                                            Bundle bundle = new Bundle();
                                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "compra_paq_ADUL_24");
                                            mFirebaseAnalytics.logEvent("Movistar_TV", bundle);
                                            CuentaInfo.this.aceptar();

                                            boton3.setEnabled(false);
                                            g.setAd(true);
                                            tvConfirmacion.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override

                                        public void onClick(DialogInterface dialog, int which) {
                                            CuentaInfo.this.cancelar();

                                            boton3.setEnabled(true);

                                        }
                                    });
                                    builder.show();

                                    break;
                                case 3:
                                    // The 72-hour option; the flow matches case 0.
                                    CuentaInfo.this.activacion = "ADULTO72" + " " + Globals.ci + " " + Globals.cuenta;
                                    builder.setTitle("Confirmar");

                                    builder.setMessage("¿ Está seguro que desea activar este paquete ?");
                                    builder.setCancelable(false);

                                    builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Obtain the FirebaseAnalytics instance.
                                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                                            Bundle bundle = new Bundle();
                                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "compra_paq_ADUL_72");
                                            mFirebaseAnalytics.logEvent("Movistar_TV", bundle);
                                            CuentaInfo.this.aceptar();

                                            boton3.setEnabled(false);
                                            g.setAd(true);
                                            tvConfirmacion.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override

                                        public void onClick(DialogInterface dialog, int which) {
                                            CuentaInfo.this.cancelar();

                                            boton3.setEnabled(true);

                                        }
                                    });
                                    builder.show();

                                    break;

                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "SMS fallido!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                break;

            case R.id.boton4:
                try {
                    // Chooser for boton4. Its confirm handlers call aceptar without logging an
                    // analytics event.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Ufc");
                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override

                        public void onClick(DialogInterface dialog, int which) {
                            CuentaInfo.this.cancelar();


                            boton4.setEnabled(true);

                        }
                    });


                    // Four options; which values 0 to 3 select the keywords built in the cases
                    // below, in this array order.
                    final CharSequence[] items = {"Paquete ufc", "ufc 24 Horas", "ufc 72 Horas", "Paquete Ufc+ HD"};

                    builder.setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Body layout matches the other packages: keyword, space, ci,
                                    // space, cuenta.
                                    CuentaInfo.this.activacion = "UFC" + " " + Globals.ci + " " + Globals.cuenta;
                                    builder.setTitle("Confirmar");

                                    builder.setMessage("¿ Está seguro que desea activar este paquete ?");
                                    builder.setCancelable(false);

                                    builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            CuentaInfo.this.aceptar();

                                            boton4.setEnabled(false);
                                            g.setAd(true);
                                            tvConfirmacion.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override

                                        public void onClick(DialogInterface dialog, int which) {
                                            CuentaInfo.this.cancelar();

                                            boton4.setEnabled(true);

                                        }
                                    });
                                    builder.show();
                                    break;


                                case 1:
                                    CuentaInfo.this.activacion = "UFC24" + " " + Globals.ci + " " + Globals.cuenta;
                                    builder.setTitle("Confirmar");

                                    builder.setMessage("¿ Está seguro que desea activar este paquete ?");
                                    builder.setCancelable(false);

                                    builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            CuentaInfo.this.aceptar();

                                            boton4.setEnabled(false);
                                            g.setAd(true);
                                            tvConfirmacion.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override

                                        public void onClick(DialogInterface dialog, int which) {
                                            CuentaInfo.this.cancelar();

                                            boton4.setEnabled(true);

                                        }
                                    });
                                    builder.show();

                                    break;


                                case 2:
                                    CuentaInfo.this.activacion = "UFC72" + " " + Globals.ci + " " + Globals.cuenta;
                                    builder.setTitle("Confirmar");

                                    builder.setMessage("¿ Está seguro que desea activar este paquete ?");
                                    builder.setCancelable(false);

                                    builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            CuentaInfo.this.aceptar();

                                            boton4.setEnabled(false);
                                            g.setAd(true);
                                            tvConfirmacion.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override

                                        public void onClick(DialogInterface dialog, int which) {
                                            CuentaInfo.this.cancelar();

                                            boton4.setEnabled(true);

                                        }
                                    });
                                    builder.show();

                                    break;
                                case 3:
                                    // The fourth option records through setFox; the other three
                                    // boton4 options use setAd.
                                    CuentaInfo.this.activacion = "UFC+HD" + " " + Globals.ci + " " + Globals.cuenta;
                                    builder.setTitle("Confirmar");

                                    builder.setMessage("¿ Está seguro que desea activar este paquete ?");
                                    builder.setCancelable(false);

                                    builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            CuentaInfo.this.aceptar();

                                            boton4.setEnabled(false);
                                            g.setFox(true);
                                            tvConfirmacion.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override

                                        public void onClick(DialogInterface dialog, int which) {
                                            CuentaInfo.this.cancelar();

                                            boton4.setEnabled(true);

                                        }
                                    });
                                    builder.show();

                                    break;
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "SMS fallido!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                break;

        }
    }

    /**
     * Sends activacion as one text message to the fixed number 7999 through the default
     * SmsManager. No sent or delivery PendingIntents are passed, so this screen gets no result of
     * the send. The app needs the SEND_SMS permission; without it, the call throws a
     * SecurityException. Each caller sets activacion in the same item callback that registers its
     * confirm handler.
     */
    public void aceptar() {
        SmsManager.getDefault().sendTextMessage("7999", null, activacion, null, null);
    }

    /**
     * Clears the pending activation text. It re-enables boton1 whichever button's dialog called
     * it.
     */
    public void cancelar() {
        activacion = "";
        boton1.setEnabled(true);

    }

    /**
     * Calls eliminar_cuenta, printing and ignoring any exception so that navigation still happens.
     * It then opens CuentaTv with g's account under the cuenta4 extra and clears g's three SMS
     * fields. This method does not call finish.
     */
    public void cambiarCuenta() {
        try {
            manager.eliminar_cuenta();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, CuentaTv.class);
        // g.getCuenta is read before the SMS fields are cleared; the account itself is kept,
        // unlike in cambiarUsuario.
        intent.putExtra("cuenta4", g.getCuenta());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        g.setSMS1("");
        g.setSMS2("");
        g.setSMS3("");

    }

    /**
     * Like cambiarCuenta, but it also calls eliminar_usuario, opens SecondMainActivity without
     * extras, and also blanks g's account. Both deletes share one try, so if eliminar_cuenta
     * throws, eliminar_usuario is skipped.
     */
    public void cambiarUsuario() {
        try {
            manager.eliminar_cuenta();
            manager.eliminar_usuario();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, SecondMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        g.setSMS1("");
        g.setSMS2("");
        g.setSMS3("");
        g.setCuenta("");

    }

    //metodo para volver atras
    @Override
    public void onBackPressed() {
        // Same steps as cambiarCuenta, followed by the default back handling.
        try {
            manager.eliminar_cuenta();

        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, CuentaTv.class);
        intent.putExtra("cuenta4", g.getCuenta());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        g.setSMS1("");
        g.setSMS2("");
        g.setSMS3("");
        // Runs last, after CuentaTv has been started; the default handling finishes this activity,
        // so the new screen is what the user sees.
        super.onBackPressed();
    }
}
