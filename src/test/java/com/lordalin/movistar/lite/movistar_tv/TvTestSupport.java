/*
 * Helpers shared by the TV tests: openTvSection walks from HomeActivity's menu to
 * SecondMainActivity, idle drains the main looper, and awaitRequests polls a Volley queue until it
 * holds no request or about ten seconds have passed.
 */
package com.lordalin.movistar.lite.movistar_tv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;

import org.robolectric.Robolectric;

/** Opens the TV section the way a user does and waits for the guide's answers. */
class TvTestSupport {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** HomeActivity's menu entry "TV" opens SecondMainActivity; this starts it. */
    static SecondMainActivity openTvSection() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // clickMenuItem only records the intent HomeActivity starts; it is read back from the
        // shadow and used to build SecondMainActivity, so anything HomeActivity puts in that
        // intent reaches the TV activity.
        shadowOf(home).clickMenuItem(R.id.action_tv);
        Intent next = shadowOf(home).getNextStartedActivity();
        SecondMainActivity tv = Robolectric.buildActivity(SecondMainActivity.class, next).setup().get();
        idle();
        return tv;
    }

    /** Waits until every request of the queue has been answered on the main thread. */
    static void awaitRequests(RequestQueue queue) throws InterruptedException {
        // 400 rounds with a 25 ms sleep allow about ten seconds before failing; each round idles
        // first so answers waiting on the main thread are delivered before the queue is counted.
        for (int i = 0; i < 400; i++) {
            idle();
            final int[] pending = {0};
            // cancelAll is used only to count: the filter sees each request still held by the
            // queue and returns false, so none is cancelled.
            queue.cancelAll(request -> {
                pending[0]++;
                return false;
            });
            if (pending[0] == 0) return;
            Thread.sleep(25);
        }
        fail("the TV guide did not answer");
    }
}
