/*
 * Checks that IntroViewPagerAdapter counts its ScreenItems and that each page it instantiates
 * carries its item's drawable and is added to the container in position order.
 */
package com.lordalin.movistar.lite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IntroViewPagerAdapterTest {

    @Test
    public void eachPageShowsItsItemsImage() {
        Context context = RuntimeEnvironment.getApplication();
        IntroViewPagerAdapter adapter = new IntroViewPagerAdapter(context, Arrays.asList(
                new ScreenItem(R.drawable.dispatcher_frame_1), new ScreenItem(R.drawable.dispatcher_frame_2)));
        FrameLayout container = new FrameLayout(context);

        assertEquals(2, adapter.getCount());
        for (int i = 0; i < 2; i++) {
            // instantiateItem returns the page view itself, which is why the test can cast it.
            View page = (View) adapter.instantiateItem(container, i);
            ImageView image = (ImageView) page.findViewById(R.id.imageView_screen);
            assertEquals(i == 0 ? R.drawable.dispatcher_frame_1 : R.drawable.dispatcher_frame_2,
                    shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(page, container.getChildAt(i));
        }
    }
}
