/*
 * Tracks the screen's visibility in a static flag that is true from onResume to onPause. Because
 * the flag is static, it reflects whichever instance last resumed or paused.
 */
package com.lordalin.movistar.lite.fragments;

import android.support.v4.app.Fragment;

/**
 * Balance transfer screen: keeps whether it is in the foreground, which SMSReceiver reads.
 */
public class TransferenciaFragment extends Fragment {

    public static boolean mIsInForegroundMode;

    @Override
    public void onResume() {
        super.onResume();
        mIsInForegroundMode = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsInForegroundMode = false;
    }

    public static boolean isInForeground() {
        return mIsInForegroundMode;
    }
}
