package com.lordalin.movistar.lite.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.Session;
import com.lordalin.movistar.lite.utils.SMSReceiver;

import org.robolectric.RuntimeEnvironment;

/** Test helper: signs in with SMS permissions granted and opens Extradatos from HomeActivity's menu. */
class ExtradatosScreen {

    static HomeActivity open() throws Exception {
        return show(signIn());
    }

    static HomeActivity signIn() throws Exception {
        ExtradatosFragment.mIsInForegroundMode = false;
        SMSReceiver.notificationTitle = "";
        SMSReceiver.notificationMessage = "";
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        HomeActivity activity = Session.signIn("12345678", "04141234567");
        // The sign-in's code listener stays bound and would send every later SMS to the gateway.
        SMSReceiver.bindListener(null);
        return activity;
    }

    static HomeActivity show(HomeActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_extradatos);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row view shown at a position of the package list. */
    static View row(HomeActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view_extradatos);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
