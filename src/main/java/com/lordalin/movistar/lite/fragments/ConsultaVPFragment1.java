/*
 * Fills a layout of four circular progress gauges from the string values held by Registro's static
 * getters, labelled in Bs, MB, minutes and SMS. onViewCreated checks the data total first. If it
 * is empty, it shows a toast and restarts HomeActivity; otherwise it parses each value and hands
 * each pair to one setCirculaPB method. Each gauge method computes a percentage, picks one of two
 * background colours, and for empty or zero values starts looping pulse animations. For two gauges
 * it also adds a click that swaps another fragment into the activity's content_frame and retitles
 * HomeActivity.mTitle. Analytics events are logged when the view is created and on each such
 * click.
 */
package com.lordalin.movistar.lite.fragments;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

public class ConsultaVPFragment1 extends Fragment  {
    /**
     * Image faded in or out by showArrow; it must be non-null whenever showArrow runs, because the
     * fade helpers call methods on it directly.
     */
    ImageView nextButton;
    /**
     * Scratch string that setCirculaPB2 reuses to build each label before handing it to a
     * TextView.
     */
    String text;
    /**
     * Created in onViewCreated and fetched again inside each click handler before an event is
     * logged.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container, since the fragment manager adds the returned
        // view itself.
        return inflater.inflate(R.layout.consulta1_fragment, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // An empty data total marks a failed query; checking it first keeps Integer.parseInt below
        // from throwing NumberFormatException on an empty string.
        if (Registro.getDataTotal().equals(""))
        {
            showToast("Ha ocurrido un error en la consulta, por favor consulta nuevamente");
            goHome();
        }
        else
        {
            // The balance gauge always gets a total of 100, so setCirculaPB1 fills the ring
            // completely in its full branches. Any non-numeric value from Registro makes these
            // parses throw NumberFormatException.
            setCirculaPB1(Float.parseFloat(Registro.getBalance()), 100.0f, view);
            setCirculaPB2(Float.parseFloat(Registro.getData()), Integer.parseInt(Registro.getDataTotal()), view);
            setCirculaPB3(Float.parseFloat(Registro.getMinutos()), Integer.parseInt(Registro.getMinutosTotales()), view);
            setCirculaPB4(Float.parseFloat(Registro.getSms()), Integer.parseInt(Registro.getSmsTotal()), view);
        }
        // Runs after both branches, so the ok_consulta_cupos event is logged even after the error
        // toast and goHome.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ok_consulta_cupos");
        mFirebaseAnalytics.logEvent("ConsultaSaldoCupos", bundle);
        // Also runs in the error case, so the heading views are restyled and retitled there too.
        initFonts(view);
    }

    /**
     * Four cases depend on account type and the sign of current. POSTPAGO with current > 0 is
     * shown empty, highlighted and clickable to pay; POSTPAGO with current <= 0 is full. Other
     * accounts with current > 0 are full, and other accounts with exactly 0 are empty, highlighted
     * and clickable to recharge. A negative or NaN current on a non-POSTPAGO account matches no
     * branch, and only the label is set.
     */
    public void setCirculaPB1(float current, float total, View view){
        RelativeLayout ripple = (RelativeLayout) view.findViewById(R.id.ripple_1);
        FrameLayout frame = (FrameLayout) view.findViewById(R.id.content_frame_1);
        CircularProgressBar circularProgressBar = (CircularProgressBar) view.findViewById(R.id.circular_progress_1);
        if(Registro.getTipoCuenta().equals("POSTPAGO") && current > 0) {
            circularProgressBar.setProgressWithAnimation(0.0f, 2000);
            // Subtracting 16777216 (2^24) from the 24-bit RGB value wraps it to 0xFFFF5310 in a
            // 32-bit int, the same colour with alpha 0xFF, so the background is opaque.
            circularProgressBar.setBackgroundColor(Integer.parseInt("ff5310", 16) - 16777216);
            setRippleAnimation(ripple);
            setScaleAnimation(frame);
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Type", "URL");
                    bundle.putString("Url", "https://portal.example/m/AccesoDirectoMini?tx=PELCSM.jsf&utm_source=APP&utm_medium=APP-ANDROID&utm_campaign=PagoenLineaAndroid");
                    Fragment fragment = WebViewFragmentPEL.newInstance(bundle);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Replaces whatever fills the activity's content_frame; the back-stack entry,
                    // named by the fragment's class, lets Back return to this gauge screen.
                    fragmentTransaction.replace(R.id.content_frame, fragment);
                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.commit();
                    // mTitle is a static view on HomeActivity shared across screens, so each
                    // navigation sets both its visibility and its text.
                    HomeActivity.mTitle.setVisibility(View.VISIBLE);
                    HomeActivity.mTitle.setText("Pago Factura");
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle1 = new Bundle();
                    mFirebaseAnalytics.logEvent("Click_PagoConsulta", bundle1);
                }
            });
        }
        else if(Registro.getTipoCuenta().equals("POSTPAGO") && current <= 0){
            // total is 100 here, so the ring is drawn full when nothing is owed.
            circularProgressBar.setProgressWithAnimation(total, 2000);
            circularProgressBar.setBackgroundColor(Integer.parseInt("1aa0c0", 16) - 16777216);
        }
        else if(!Registro.getTipoCuenta().equals("POSTPAGO") && current > 0){
            circularProgressBar.setProgressWithAnimation(total, 2000);
            circularProgressBar.setBackgroundColor(Integer.parseInt("1aa0c0", 16) - 16777216);
        }
        else if(!Registro.getTipoCuenta().equals("POSTPAGO") && current==0) {
            circularProgressBar.setProgressWithAnimation(0.0f, 2000);
            circularProgressBar.setBackgroundColor(Integer.parseInt("ff5310", 16) - 16777216);
            setRippleAnimation(ripple);
            setScaleAnimation(frame);
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecargaSur recarga = new RecargaSur();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, recarga);
                    fragmentTransaction.addToBackStack(recarga.getClass().getName());
                    fragmentTransaction.commit();
                    HomeActivity.mTitle.setVisibility(View.VISIBLE);
                    HomeActivity.mTitle.setText("Recarga");
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle bundle1 = new Bundle();
                    mFirebaseAnalytics.logEvent("Click_RecargaConsulta", bundle1);
                }
            });
        }
        // Built by float concatenation, so 10f reads "Bs 10.0" and 12.5f reads "Bs 12.5"; unlike
        // the other gauges, no rounding format is applied.
        String result1 = "Bs " + current;
        TextView t1 = (TextView) view.findViewById(R.id.circular_content_1);
        t1.setText(result1);
    }

    public void setCirculaPB2(float current, int total, View view) {
        // Percentage for the ring: 250 of 1000 gives 25.0. With a total of 0, a zero current gives
        // NaN (0/0), while a positive current gives Infinity, which the NaN checks below do not
        // catch.
        float relative = (100f * current) / total;
        CircularProgressBar circularProgressBar = (CircularProgressBar) view.findViewById(R.id.circular_progress_2);
        TextView t1 = (TextView) view.findViewById(R.id.circular_content_2);
        TextView t2 = (TextView) view.findViewById(R.id.circular_total_2);
        // Fixed-line products show N/A in both labels. Because the if below has no braces, only
        // the progress call depends on NaN; both text assignments always run.
        if(Registro.getProductLine().equals("FIJA") || Registro.getProductLine().equals("TELEFONIA FIJA")) {
            if(Float.isNaN(relative))
                circularProgressBar.setProgressWithAnimation(0.0f, 2000);
            text = "N/A";
            t1.setText(text);
            text = "N/A";
            t2.setText(text);
        }
        else
        {
            if(Float.isNaN(relative)){
                circularProgressBar.setProgressWithAnimation(0.0f, 2000);
            }
            else
                circularProgressBar.setProgressWithAnimation(relative, 2000);
            // A non-zero share gets the 1aa0c0 background; zero or NaN gets ff5310, the same
            // condition that triggers the pulse further down.
            if(relative != 0.0f && !Float.isNaN(relative))
                circularProgressBar.setBackgroundColor(Integer.parseInt("1aa0c0", 16) - 16777216);
            else
                circularProgressBar.setBackgroundColor(Integer.parseInt("ff5310", 16) - 16777216);
            // %.0f rounds to whole units, so 1023.6 becomes "1024"; String.format uses the default
            // locale.
            text = String.format("%.0f", current);
            text += " MB";
            t1.setText(text);
            text = "Total " +Integer.toString(total);
            text += " MB";
            t2.setText(text);
            RelativeLayout ripple = (RelativeLayout) view.findViewById(R.id.ripple_2);
            FrameLayout frame = (FrameLayout) view.findViewById(R.id.content_frame_2);
            // Only an empty or undefined share makes the gauge pulse and opens the Extradatos
            // screen on click; a non-zero share gets no click listener.
            if(relative == 0.0f || Float.isNaN(relative)) {
                setRippleAnimation(ripple);
                setScaleAnimation(frame);
                frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment fragment = new ExtradatosFragment();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.addToBackStack(fragment.getClass().getName());
                        ft.commit();
                        HomeActivity.mTitle.setVisibility(View.VISIBLE);
                        HomeActivity.mTitle.setText("Extradatos");
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("Click_ExtradatosConsulta", bundle);
                    }
                });
            }
        }
    }

    /**
     * Same percentage, colour and pulse rules as setCirculaPB2, but with Min units, no
     * product-line check and no click listener, so a zero value only pulses.
     */
    public void setCirculaPB3(float current, int total, View view){
        float relative = (100f * current) / total;
        CircularProgressBar circularProgressBar = (CircularProgressBar) view.findViewById(R.id.circular_progress_3);

        if(Float.isNaN(relative))
            circularProgressBar.setProgressWithAnimation(0.0f, 2000);
        else
            circularProgressBar.setProgressWithAnimation(relative, 2000);
        if(relative != 0.0f && !Float.isNaN(relative))
            circularProgressBar.setBackgroundColor(Integer.parseInt("1aa0c0", 16) - 16777216);
        else
            circularProgressBar.setBackgroundColor(Integer.parseInt("ff5310", 16) - 16777216);

        String result3 = String.format("%.0f", current) + " Min";

        TextView t3 = (TextView) view.findViewById(R.id.circular_content_3);
        t3.setText(result3);
        // t3 is reused for the total label after the content label has been set.
        String result4 = "Total " +Integer.toString(total) + " Min";
        t3 = (TextView) view.findViewById(R.id.circular_total_3);
        t3.setText(result4);
        RelativeLayout ripple = (RelativeLayout) view.findViewById(R.id.ripple_3);
        FrameLayout frame = (FrameLayout) view.findViewById(R.id.content_frame_3);
        if(relative == 0.0f || Float.isNaN(relative)) {
            setScaleAnimation(frame);
            setRippleAnimation(ripple);
        }
    }

    /**
     * Mirrors setCirculaPB3 for SMS: 30 of 120 gives 25.0 percent and shows "30 SMS" and "Total
     * 120 SMS".
     */
    public void setCirculaPB4(float current, int total, View view){
        float relative = (100f * current) / total;
        CircularProgressBar circularProgressBar = (CircularProgressBar) view.findViewById(R.id.circular_progress_4);

        if(Float.isNaN(relative))
            circularProgressBar.setProgressWithAnimation(0.0f, 2000);
        else
            circularProgressBar.setProgressWithAnimation(relative, 2000);
        if(relative != 0.0f && !Float.isNaN(relative))
            circularProgressBar.setBackgroundColor(Integer.parseInt("1aa0c0", 16) - 16777216);
        else
            circularProgressBar.setBackgroundColor(Integer.parseInt("ff5310", 16) - 16777216);

        String result4 = String.format("%.0f", current) + " SMS";

        TextView t4 = (TextView) view.findViewById(R.id.circular_content_4);
        t4.setText(result4);

        String result5 = "Total " +Integer.toString(total) + " SMS";
        t4 = (TextView) view.findViewById(R.id.circular_total_4);
        t4.setText(result5);

        RelativeLayout ripple = (RelativeLayout) view.findViewById(R.id.ripple_4);
        FrameLayout frame = (FrameLayout) view.findViewById(R.id.content_frame_4);
        if(relative == 0.0f || Float.isNaN(relative)) {
            setScaleAnimation(frame);
            setRippleAnimation(ripple);
        }
    }

    public void setScaleAnimation(FrameLayout view) {
        // A single-value holder animates from the frame's current scale to 1.0. REVERSE with
        // INFINITE repeats plays it forward and back, 800 ms each way, for as long as the animator
        // runs.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f);
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(view,scaleX, scaleY);
        scaleDown.setDuration(800);
        scaleDown.setInterpolator(new FastOutSlowInInterpolator());
        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDown.start();
    }
    public void setRippleAnimation(RelativeLayout view) {
        // Grows the ring towards 1.2 scale while alpha fades from 1 to 0 over 1500 ms. RESTART
        // jumps back to the start values each cycle, giving an outward pulse rather than a
        // back-and-forth.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.2f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.2f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f);

        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(view,scaleX, scaleY, alpha);
        scaleDown.setDuration(1500);
        scaleDown.setInterpolator(new FastOutSlowInInterpolator());
        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.RESTART);
        scaleDown.start();
    }

    /**
     * Applies the same ROBOTO_REGULAR typeface to four headings, four value labels and three total
     * labels; gauge 1 has no total label.
     */
    public void initFonts(View view){
        TextView t1 = (TextView) view.findViewById(R.id.circular_heading_1);
        TextView t2 = (TextView) view.findViewById(R.id.circular_heading_2);
        TextView t3 = (TextView) view.findViewById(R.id.circular_heading_3);
        TextView t4 = (TextView) view.findViewById(R.id.circular_heading_4);
        t1.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        t2.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        t3.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        t4.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));

        TextView t5 = (TextView) view.findViewById(R.id.circular_content_1);
        TextView t6 = (TextView) view.findViewById(R.id.circular_content_2);
        TextView t7 = (TextView) view.findViewById(R.id.circular_content_3);
        TextView t8 = (TextView) view.findViewById(R.id.circular_content_4);

        t5.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        t6.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        t7.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        t8.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));

        TextView t9 = (TextView) view.findViewById(R.id.circular_total_2);
        TextView t10 = (TextView) view.findViewById(R.id.circular_total_3);
        TextView t11 = (TextView) view.findViewById(R.id.circular_total_4);

        t9.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        t10.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));
        t11.setTypeface(FontUtil.getTypeface(getContext(), FontUtil.ROBOTO_REGULAR));

        // Heading 1 reads Deuda for POSTPAGO accounts and Saldo otherwise, matching the account
        // split in setCirculaPB1.
        if(Registro.getTipoCuenta().equals("POSTPAGO"))
            t1.setText("Deuda");
        else
            t1.setText("Saldo");
    }
    /**
     * Takes no arguments, because the fragment reads everything from Registro when its view is
     * created.
     */
    public static ConsultaVPFragment1 newInstance() {
        return new ConsultaVPFragment1();
    }

    /**
     * Each direction fades nextButton over 300 ms and changes its visibility when the fade ends.
     */
    public void showArrow(boolean show){
        if(show){
            fadeInAndShowImage(nextButton);
        }
        else {
            fadeOutAndHideImage(nextButton);
        }
    }
    public void showToast(String message){
        // Uses the host activity as context, so it needs the fragment to be attached.
        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
    }
    /**
     * Visibility becomes GONE only in onAnimationEnd, so the image keeps its layout space while
     * fading and releases it afterwards.
     */
    private void fadeOutAndHideImage(final ImageView img){
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(300);

        fadeOut.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation animation)
            {
                img.setVisibility(View.GONE);
            }
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationStart(Animation animation) {}
        });
        img.startAnimation(fadeOut);
    }

    /**
     * Visibility is set to VISIBLE in onAnimationEnd, after the 300 ms fade from alpha 0 to 1 has
     * finished.
     */
    private void fadeInAndShowImage(ImageView img)
    {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setDuration(300);

        fadeIn.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation animation)
            {
                img.setVisibility(View.VISIBLE);
            }
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationStart(Animation animation) {}
        });
        img.startAnimation(fadeIn);
    }

    /**
     * NEW_TASK with CLEAR_TASK discards the activities of the current task, including this
     * fragment's host, and starts HomeActivity as the new root.
     */
    public void goHome(){
        Intent startIntent = new Intent(getContext(), HomeActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startIntent);
    }
}
