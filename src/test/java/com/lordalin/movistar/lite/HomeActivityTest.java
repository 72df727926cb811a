/*
 * Checks HomeActivity's launch paths with Robolectric. A launcher start shows the animated splash
 * and later starts HomeActivity anew, leaving the splash early starts nothing, and each menu
 * section puts its title in the toolbar.
 */
package com.lordalin.movistar.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherStartShowsSplashThenHome() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // Idling runs the pending fragment transaction so that the splash views exist.
        shadowOf(Looper.getMainLooper()).idle();

        TextView status = (TextView) activity.findViewById(R.id.textView_status_message);
        assertEquals(activity.getString(R.string.parametroMes), status.getText().toString());
        ImageView image = (ImageView) activity.findViewById(R.id.imageView_dispatcher);
        assertTrue(((AnimationDrawable) image.getBackground()).isRunning());
        assertEquals(View.GONE, activity.findViewById(R.id.home_welcome).getVisibility());

        // Gives the splash time to request the next activity.
        Thread.sleep(2500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Started with the splash's intent, which is not the launcher action, so no splash is
        // shown and the welcome view stays visible.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertNull(home.findViewById(R.id.imageView_dispatcher));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_welcome).getVisibility());
    }

    @Test
    public void leavingTheSplashBeforeItsDelayOpensNothingAndCrashesNothing() throws Exception {
        final Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Records any uncaught exception from any thread, so a failure in delayed work after
        // destroy shows up in crash.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            ActivityController<HomeActivity> splash = Robolectric.buildActivity(HomeActivity.class,
                    new Intent(Intent.ACTION_MAIN)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // The activity is destroyed well before the 2.5 s wait below ends.
            splash.pause().stop().destroy();

            Thread.sleep(2500);
            assertNull(crash[0]);
            assertNull(shadowOf(splash.get()).getNextStartedActivity());
        } finally {
            // Restores the previous handler so that later tests are unaffected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void eachMenuSectionShowsItsTitle() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String[] titles = {"Consulta", "Extradatos", "Notificaciones"};
        int[] items = {R.id.action_consulta, R.id.action_extradatos, R.id.action_notifications};
        for (int i = 0; i < items.length; i++) {
            ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(items[i], 0);
            shadowOf(Looper.getMainLooper()).idle();
            // mTitle is static, so it is read from the class.
            assertEquals(titles[i], HomeActivity.mTitle.getText().toString());
        }
    }
}
