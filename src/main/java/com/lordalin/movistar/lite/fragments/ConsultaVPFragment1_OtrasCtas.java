/*
 * Shows an account's balance and its data, minute and SMS allowances as four animated ring gauges,
 * all read from Registro's static getters once the view exists. onViewCreated checks that the data
 * total is present, then passes each value pair to its setCirculaPB method. Each method picks the
 * ring progress and colour, and decides whether the tile pulses. The balance and data tiles may
 * also get a click listener that swaps this fragment for the screen titled "Pago Factura",
 * "Recarga" or "Extradatos" in the activity's content frame and sets HomeActivity's shared title.
 * onViewCreated always ends by logging to Firebase Analytics and applying fonts and the balance
 * heading.
 */
package com.lordalin.movistar.lite.fragments;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.commons.Registro;
import com.lordalin.movistar.lite.helpers.FontUtil;

public class ConsultaVPFragment1_OtrasCtas extends Fragment {
    /**
     * Image faded in or out by showArrow.
     */
    ImageView nextButton;
    /**
     * Scratch string reused by setCirculaPB2 for each label it writes; after that call it holds
     * whichever label was set last.
     */
    String text;
    /**
     * Set in onViewCreated and set again inside each click listener before that listener logs its
     * event.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, since the fragment manager adds the returned view to
        // container itself.
        return inflater.inflate(R.layout.consulta1_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only the data total is tested for emptiness. When it is empty no ring is filled and the
        // user is sent home, but the analytics event and initFonts below still run because they
        // sit outside this if/else. The other values must parse as numbers or the parse calls
        // throw.
        if(Registro.getDataTotal().equals("")){
            showToast("Ha ocurrido un error en la consulta, por favor consulta nuevamente");
            goHome();
        }else{
        setCirculaPB1(Float.parseFloat(Registro.getBalance()),100,view);

        // Used amounts are parsed as floats and totals as ints; each method turns the pair into a
        // percentage of the total.
        setCirculaPB2(Float.parseFloat(Registro.getData()),Integer.parseInt(Registro.getDataTotal()),view);

        setCirculaPB3(Float.parseFloat(Registro.getMinutos()),Integer.parseInt(Registro.getMinutosTotales()),view);

        setCirculaPB4(Float.parseFloat(Registro.getSms()),Integer.parseInt(Registro.getSmsTotal()),view);}

        //firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        // Logged on both branches above, including the one that has just sent the user home.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ok_consulta_cupos_otrasCtas");
        mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle);
        // Runs after the rings are filled; it also sets the first heading using the same
        // account-type test as setCirculaPB1.
        initFonts(view);

    }

    /**
     * cantidad is the account amount and max is the ring's full value. The caller always passes 100
     * for max.
     */
    public void setCirculaPB1(float cantidad, float max, final View v){
        final RelativeLayout ripple =  (RelativeLayout)v.findViewById(R.id.ripple_1);
        final FrameLayout frame =(FrameLayout)v.findViewById(R.id.content_frame_1);
        CircularProgressBar circularProgressBar = (CircularProgressBar)v.findViewById(R.id.circular_progress_1);
        // Four cases from account type and amount. For POSTPAGO, a positive amount empties the
        // ring, colours it 0xff5310, pulses and links to the payment screen, while zero or less
        // fills it in 0x1aa0c0. For other accounts a positive amount fills it in 0x1aa0c0, and
        // exactly zero empties it, pulses and links to recharge. A negative amount on a
        // non-POSTPAGO account matches no branch, so only the text below is set.
        if(Registro.getTipoCuenta().equals("POSTPAGO") && cantidad>0){
            circularProgressBar.setProgressWithAnimation(0, 2000);
            // Integer.parseInt gives 0x00ff5310; subtracting 16777216 (0x1000000) wraps it to the
            // int 0xFFFF5310, which as an ARGB colour is fully opaque with RGB ff5310. Every
            // colour in this class is built this way.
            circularProgressBar.setBackgroundColor(Integer.parseInt("ff5310", 16)-16777216);
            setRippleAnimation(ripple);
            setScaleAnimation(frame);
            // A listener is added only in the two highlighted cases, so in this method a click
            // handler exists only on a pulsing tile.
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle extras = new Bundle();
                    extras.putString("Type","URL");
                    extras.putString("Url","https://portal.example/m/AccesoDirectoMini?tx=PELCSM.jsf&utm_source=APP&utm_medium=APP-ANDROID&utm_campaign=PagoenLineaAndroid" );
                    WebViewFragmentPEL fragment = WebViewFragmentPEL.newInstance(extras);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // Replacing the activity's content frame and adding the transaction to the
                    // back stack lets Back return to this screen.
                    ft.replace(R.id.content_frame, fragment);
                    ft.addToBackStack(fragment.getClass().getName());
                    ft.commit();
                    // mTitle is reached as a static field of HomeActivity, so no activity
                    // reference is needed to show and retitle it.
                    HomeActivity.mTitle.setVisibility(View.VISIBLE);
                    HomeActivity.mTitle.setText("Pago Factura");
                    //firebase
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle = new Bundle();
                    // The event is sent with an empty bundle, so only its name is recorded.
                    mFirebaseAnalytics.logEvent("Click_PagoConsulta", bundle);
                }
            });
        }else if(Registro.getTipoCuenta().equals("POSTPAGO") && cantidad<=0){
            // Passing max as the progress draws a full ring.
            circularProgressBar.setProgressWithAnimation(max, 2000);
            circularProgressBar.setBackgroundColor(Integer.parseInt("1aa0c0", 16)-16777216);
        }else if(!Registro.getTipoCuenta().equals("POSTPAGO") && cantidad>0){
            circularProgressBar.setProgressWithAnimation(max, 2000);
            circularProgressBar.setBackgroundColor(Integer.parseInt("1aa0c0", 16)-16777216);
        }else if(!Registro.getTipoCuenta().equals("POSTPAGO") && cantidad==0){

                // Only exactly zero reaches this branch; apart from the listener's target and
                // title, its steps match the positive POSTPAGO case.
                circularProgressBar.setProgressWithAnimation(0, 2000);
                circularProgressBar.setBackgroundColor(Integer.parseInt("ff5310", 16)-16777216);
                setRippleAnimation(ripple);
                setScaleAnimation(frame);
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecargaSur fragment = new RecargaSur();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, fragment);
                    ft.addToBackStack(fragment.getClass().getName());
                    ft.commit();
                    HomeActivity.mTitle.setVisibility(View.VISIBLE);
                    HomeActivity.mTitle.setText("Recarga");
                    //firebase
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.logEvent("Click_RecargaConsulta", bundle);
                }

            });
        }
        // Float concatenation keeps a decimal point: 12 becomes "Bs 12.0" and 12.5 becomes "Bs
        // 12.5". The other rings round with %.0f instead.
        String cantidadb = "Bs "+cantidad;
        TextView circular_content = (TextView)v.findViewById(R.id.circular_content_1);
        circular_content.setText(cantidadb);
    }

    /**
     * cantidad is the MB used and total is the plan size in MB. Fixed lines show N/A in both text
     * fields.
     */
    public void setCirculaPB2(float cantidad,int total, View v){
        // Percentage used, as in the minute and SMS rings. For example, 5 MB used of a total of
        // 1000 gives a progress of 0.5.
        float porcentaje=((100*cantidad)/total);
        CircularProgressBar circularProgressBar = (CircularProgressBar)v.findViewById(R.id.circular_progress_2);
        TextView circular_usado = (TextView)v.findViewById(R.id.circular_content_2);
        TextView circular_total = (TextView)v.findViewById(R.id.circular_total_2);

        // For fixed lines the ring is only reset when the percentage is NaN. Otherwise its
        // progress and colour stay as laid out, no pulse or click is added, and both labels read
        // N/A.
        if(Registro.getProductLine().equals("FIJA") || Registro.getProductLine().equals("TELEFONIA FIJA")){
            if(Float.isNaN(porcentaje)) {
                circularProgressBar.setProgressWithAnimation(0, 2000);

            }

            text = "N/A";
            circular_usado.setText(text);
            text = "N/A";
            circular_total.setText(text);

        }else{
            // NaN comes from 0 used of a total of 0, which is 0/0 in float arithmetic; it is drawn
            // as an empty ring.
            if(Float.isNaN(porcentaje)){
                circularProgressBar.setProgressWithAnimation(0, 2000);
            }else {
                circularProgressBar.setProgressWithAnimation(porcentaje, 2000);
            }
            // Nothing used, or NaN, gives 0xff5310; any other value, even one under 1 percent,
            // gives 0x1aa0c0.
            if(porcentaje==0 || Float.isNaN(porcentaje)){
                circularProgressBar.setBackgroundColor(Integer.parseInt("ff5310", 16)-16777216);
            }else {
                circularProgressBar.setBackgroundColor(Integer.parseInt("1aa0c0", 16) - 16777216);
            }

            // %.0f rounds to a whole number, so 12.6 used shows as "13 MB"; the total is an int
            // and is printed as is.
            text = String.format("%.0f", cantidad)+" MB";
            circular_usado.setText(text);
            String maximo = Integer.toString(total);
            text = "Total " + maximo+" MB";
            circular_total.setText(text);

            final RelativeLayout ripple =  (RelativeLayout)v.findViewById(R.id.ripple_2);
            final FrameLayout frame =(FrameLayout)v.findViewById(R.id.content_frame_2);

            // Same test as the colour above, so the tile pulses and opens the extra-data screen
            // exactly when it is coloured 0xff5310.
            if(porcentaje==0 || Float.isNaN(porcentaje)){
                setRippleAnimation(ripple);
                setScaleAnimation(frame);
                frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExtradatosFragment fragment = new ExtradatosFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.addToBackStack(fragment.getClass().getName());
                        ft.commit();
                        HomeActivity.mTitle.setVisibility(View.VISIBLE);
                        HomeActivity.mTitle.setText("Extradatos");
                        //firebase
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("Click_ExtradatosConsulta", bundle);
                    }
                });

            }}
    }

    /**
     * Minutes ring, following the data ring's percentage, NaN and colour rules, but with no
     * fixed-line case and no click listener, so a zero or NaN result only pulses.
     */
    public void setCirculaPB3(float cantidad,int total, View v){
        float porcentaje=((100*cantidad)/total);
        CircularProgressBar circularProgressBar = (CircularProgressBar)v.findViewById(R.id.circular_progress_3);

        if(Float.isNaN(porcentaje)){
            circularProgressBar.setProgressWithAnimation(0, 2000);
        }else {
            circularProgressBar.setProgressWithAnimation(porcentaje, 2000);
        }
        if(porcentaje==0 || Float.isNaN(porcentaje)){
            circularProgressBar.setBackgroundColor(Integer.parseInt("ff5310", 16)-16777216);
        }else {
            circularProgressBar.setBackgroundColor(Integer.parseInt("1aa0c0", 16) - 16777216);
        }

        // Rounded half up by %.0f, so 59.5 shows as "60 Min".
        String cantidadb = String.format("%.0f", cantidad)+" Min";
        TextView circular_content = (TextView)v.findViewById(R.id.circular_content_3);
        circular_content.setText(cantidadb);
        String maximo = "Total " + Integer.toString(total)+" Min";
        TextView circular_total = (TextView)v.findViewById(R.id.circular_total_3);
        circular_total.setText(maximo);
        final RelativeLayout ripple =  (RelativeLayout)v.findViewById(R.id.ripple_3);
        final FrameLayout frame =(FrameLayout)v.findViewById(R.id.content_frame_3);


        // Pulsing is the only cue on this tile; no listener is attached here.
        if(porcentaje==0 || Float.isNaN(porcentaje)){
            setScaleAnimation(frame);
            setRippleAnimation(ripple);
        }
    }

    /**
     * SMS ring, built like the minutes ring with SMS labels; for example, 30 used of 120 gives 25
     * and a 0x1aa0c0 ring.
     */
    public void setCirculaPB4(float cantidad,int total, View v){
        float porcentaje=((100*cantidad)/total);
        CircularProgressBar circularProgressBar = (CircularProgressBar)v.findViewById(R.id.circular_progress_4);

        if(Float.isNaN(porcentaje)){
            circularProgressBar.setProgressWithAnimation(0, 2000);
        }else {
            circularProgressBar.setProgressWithAnimation(porcentaje, 2000);
        }
        if(porcentaje==0 || Float.isNaN(porcentaje)){
            circularProgressBar.setBackgroundColor(Integer.parseInt("ff5310", 16)-16777216);
        }else {
            circularProgressBar.setBackgroundColor(Integer.parseInt("1aa0c0", 16)-16777216);
        }

        String cantidadb = String.format("%.0f", cantidad)+" SMS";
        TextView circular_content = (TextView)v.findViewById(R.id.circular_content_4);
        circular_content.setText(cantidadb);
        String maximo = "Total " + Integer.toString(total)+" SMS";
        TextView circular_total = (TextView)v.findViewById(R.id.circular_total_4);
        circular_total.setText(maximo);
        final RelativeLayout ripple =  (RelativeLayout)v.findViewById(R.id.ripple_4);
        final FrameLayout frame =(FrameLayout)v.findViewById(R.id.content_frame_4);

        if(porcentaje==0 || Float.isNaN(porcentaje)){
            setScaleAnimation(frame);
            setRippleAnimation(ripple);
        }
    }

    /**
     * Animates both scales from their current values to 1.0 over 800 ms. Because the repeat count
     * is INFINITE in REVERSE mode, it plays back and forth for as long as nothing cancels the
     * animator.
     */
    public void setScaleAnimation(FrameLayout view) {

        PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f);
        PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f);
        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(view, pvhx, pvhy);
        scaleAnimation.setDuration(800);
        scaleAnimation.setInterpolator(new FastOutSlowInInterpolator());
        scaleAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimation.setRepeatMode(ObjectAnimator.REVERSE);
        scaleAnimation.start();
    }

    /**
     * Grows the view to 1.2 times its size while fading it from opaque to transparent over 1500
     * ms. RESTART mode snaps it back to the start values each cycle, so it reads as repeated
     * outward pulses rather than a swing.
     */
    public void setRippleAnimation(RelativeLayout view) {

        PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f);
        PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f);
        PropertyValuesHolder pvha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f);
        ObjectAnimator rippleAnimation = ObjectAnimator.ofPropertyValuesHolder(view, pvhx, pvhy, pvha);
        rippleAnimation.setDuration(1500);
        rippleAnimation.setInterpolator(new FastOutSlowInInterpolator());
        rippleAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        rippleAnimation.setRepeatMode(ObjectAnimator.RESTART);
        rippleAnimation.start();
    }

    /**
     * Applies the same typeface to every heading, value and total label; rings 2 to 4 have a total
     * label but ring 1 does not.
     */
    public void initFonts(View view){
        TextView heading_1 = (TextView) view.findViewById(R.id.circular_heading_1);
        TextView heading_2 = (TextView) view.findViewById(R.id.circular_heading_2);
        TextView heading_3 = (TextView) view.findViewById(R.id.circular_heading_3);
        TextView heading_4 = (TextView) view.findViewById(R.id.circular_heading_4);

        heading_1.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        heading_2.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        heading_3.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        heading_4.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));

        TextView content_1 = (TextView) view.findViewById(R.id.circular_content_1);
        TextView content_2 = (TextView) view.findViewById(R.id.circular_content_2);
        TextView content_3 = (TextView) view.findViewById(R.id.circular_content_3);
        TextView content_4 = (TextView) view.findViewById(R.id.circular_content_4);

        content_1.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        content_2.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        content_3.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        content_4.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));

        TextView total_2 = (TextView) view.findViewById(R.id.circular_total_2);
        TextView total_3 = (TextView) view.findViewById(R.id.circular_total_3);
        TextView total_4 = (TextView) view.findViewById(R.id.circular_total_4);

        total_2.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        total_3.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        total_4.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));

        // Uses the same POSTPAGO test as setCirculaPB1, so the heading and the branch chosen for
        // the balance ring agree.
        if(Registro.getTipoCuenta().equals("POSTPAGO")){
            heading_1.setText("Deuda");
        }else {
            heading_1.setText("Saldo");
        }


    }


    /**
     * Takes no arguments; every value the fragment shows is read from Registro when the view is
     * created.
     */
    public static ConsultaVPFragment1_OtrasCtas newInstance(){
        return new ConsultaVPFragment1_OtrasCtas();
    }


    /**
     * Fades nextButton in or out over 300 ms.
     */
    public void showArrow(boolean show){
        if(show){
            fadeInAndShowImage(nextButton);
        }else {
            fadeOutAndHideImage(nextButton);
        }
    }

    public void showToast(String message) {
        // Uses getActivity() as the context, so the fragment must be attached when this is called.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Visibility switches to GONE only when the fade ends, so the image keeps its space while
     * fading.
     */
    private void fadeOutAndHideImage(final ImageView img) {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(300);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                img.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

        img.startAnimation(fadeOut);
    }

    /**
     * The image is set VISIBLE only when the 300 ms fade finishes, not when it starts.
     */
    private void fadeInAndShowImage(final ImageView img) {

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setDuration(300);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                img.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

        img.startAnimation(fadeIn);
    }

    public void goHome(){
        Intent intent = new Intent(getContext(), HomeActivity.class);
        // NEW_TASK with CLEAR_TASK clears the current task and starts HomeActivity as its new
        // root, so Back cannot return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

}
