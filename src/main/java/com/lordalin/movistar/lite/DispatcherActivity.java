/*
 * Shows a splash screen as a fragment. Creating the view inflates the layout, starts a frame
 * animation on the image, and sets the status text and its font. It then logs an analytics event
 * and schedules a one-shot Timer task that opens HomeActivity after splashDelay milliseconds. The
 * timer is the only state shared between view creation and teardown: onDestroyView cancels it so
 * the pending task is dropped. Setup errors are logged instead of thrown, so the fragment may end
 * up with no view or no scheduled navigation.
 */
package com.lordalin.movistar.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.logger.Logger;
import com.lordalin.movistar.lite.helpers.FontUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DispatcherActivity extends Fragment implements View.OnTouchListener {

    private static final String LOG_TAG = "DispatcherActivity";
    private FirebaseAnalytics mFirebaseAnalytics;

    ListView menuList;
    String type;
    TextView title,textView_status;

    MenuAdapter menuAdapter;

    ImageView imageviewDispatcher;
    Context hContext;

    ArrayList<Bundle> menuContent = new ArrayList<>();
    private OnFragmentInteractionListener mListener;

    private Activity activity;
    /**
     * Delay in milliseconds before HomeActivity opens; 2000 means the splash stays for two
     * seconds.
     */
    private long splashDelay = 2000;
    /**
     * Assigned in initializeVariables and cancelled in onDestroyView. It stays null if setup threw
     * before scheduling.
     */
    private Timer timer;

    /**
     * Sets an empty arguments Bundle, so getArguments() returns non-null for fragments built here.
     */
    public static DispatcherActivity newInstance() {

        DispatcherActivity fragment = new DispatcherActivity();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public DispatcherActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because the timer task builds its Intent from this context on the
        // Timer's background thread.
        hContext = getContext();
        Fabric.with(getContext(), new Crashlytics());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
    public void onDestroyView() {
        super.onDestroyView();
        // Left before the delay ended: the task must not start HomeActivity from a detached
        // fragment, and the timer's thread ends.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = null;

        // If inflation throws, the method returns null. If initializeVariables throws, the
        // inflated view is still returned, possibly with no timer scheduled.
        try {
            view = inflater.inflate(R.layout.fragment_dispatcher, container, false);
            initializeVariables(view);
            // Analytics errors are caught separately, so a failure here cannot discard the view
            // that is already set up.
            try {
                // Obtain the FirebaseAnalytics instance.
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("Click_ME_Dispatcher", bundle);
            } catch (Exception e) {
                Log.d("ERROR", "ERROR SENDING ANALYTICS");
            }

        }catch (Exception e){
            Logger.e(e.toString());
        }


        return view;
    }

    private void setAnimationDispatcher() {
        imageviewDispatcher.setBackgroundResource(R.drawable.animation_dispatcher);

        // The cast requires animation_dispatcher to be a frame-animation drawable. Any other
        // drawable type throws ClassCastException.
        AnimationDrawable frameAnimation = (AnimationDrawable) imageviewDispatcher.getBackground();
        // Links the drawable to the view for redraws, makes it visible without restarting it, then
        // starts the frames.
        frameAnimation.setCallback(imageviewDispatcher);
        frameAnimation.setVisible(true, false);
        frameAnimation.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener so the fragment holds no reference after detaching.
        mListener = null;
    }

    private View initializeVariables(View view) {

        imageviewDispatcher = view.findViewById(R.id.imageView_dispatcher);
        textView_status = view.findViewById(R.id.textView_status_message);
        RelativeLayout rl_status = view.findViewById(R.id.rl_status);
        // Touches on the status area reach onTouch, which does not consume them.
        rl_status.setOnTouchListener(this);

        // Animation, text and font are set before the timer is scheduled, so they show for the
        // whole delay.
        setAnimationDispatcher();
        setMensaje();
        setFonts();

        /*Timeout de animacion de dispatcher*/
        try {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    //sector donde ejecuta despues del timeout
                    Intent intent = new Intent(hContext, HomeActivity.class);
                    // NO_HISTORY keeps HomeActivity off the back stack once the user leaves it.
                    // CLEAR_TOP finishes any activities above an existing HomeActivity in the
                    // task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            };
            timer = new Timer();
            // Fires once, after splashDelay; the task is not repeated.
            timer.schedule(task, splashDelay);

        } catch (Throwable e) {
            Log.e(LOG_TAG, e.toString());
        }

        return view;
    }

    private void setFonts() {
        textView_status.setTypeface(FontUtil.getTypeface(getContext(),FontUtil.ROBOTO_REGULAR));
    }

    private void setMensaje() {
        // The text is read from HomeActivity's static field each time the view is created.
        textView_status.setText(HomeActivity.parametroMes);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the views handle it as usual.
        return false;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
