/*
 * Tests the notifications screen opened from the toolbar: NotificationFragment lists a fixed
 * welcome entry followed by the notifications stored through DefinitionsTables, and each row's
 * delete icon removes that row from both the store and the adapter. push builds stored
 * notifications, openFromMenu triggers the menu item and lays out the RecyclerView so view holders
 * exist, and storedTitles reads the table back. When nothing is left the list is hidden and the
 * empty-state views are shown.
 */
package com.lordalin.movistar.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lordalin.movistar.lite.HomeActivity;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.adapters.NotificationAdapter;
import com.lordalin.movistar.lite.models.DefinitionsTables;
import com.lordalin.movistar.lite.models.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsFromMenuTest {

    /**
     * Every built notification carries id 9; the deletion below still expects only the tapped row
     * to go, so rows are not told apart by this id.
     */
    private static Notification push(String title) {
        Notification n = new Notification();
        n.setId(9);
        n.setType("push");
        n.setTitle(title);
        n.setMessage(title + " texto");
        return n;
    }

    private static RecyclerView openFromMenu(HomeActivity activity) {
        // Runs pending main-thread work from activity setup before the menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only if the item was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_notifications, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof NotificationFragment);
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv);
        // 1080 by 1920 exactly is enough room for all three rows to get view holders; a row
        // without one would make text() fail.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * The position must already be laid out, or the holder is null.
     */
    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    /**
     * Titles come back in the order getAllNotification returns them.
     */
    private static List<String> storedTitles(HomeActivity activity) {
        List<String> titles = new ArrayList<>();
        for (Notification n : DefinitionsTables.getAllNotification(activity)) {
            titles.add(n.getTitle());
        }
        return titles;
    }

    @Test
    public void menuListsStoredNotificationsAndDeleteIconRemovesItsOwnRow() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DefinitionsTables.setNotification(activity, new ArrayList<>(Arrays.asList(push("Plan A"), push("Plan B"))));

        RecyclerView rv = openFromMenu(activity);
        // Three items: the welcome entry plus the two stored pushes.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Sorprende a tus familiares", text(rv, 0, R.id.title_notification));
        assertEquals(activity.getString(R.string.mensajeInicialNotificacion), text(rv, 0, R.id.message_notification));
        // The date is dd/dd/dddd followed by a space and more text.
        assertTrue(text(rv, 0, R.id.date_notification).matches("\\d\\d/\\d\\d/\\d{4} .+"));
        assertEquals("Plan A", text(rv, 1, R.id.title_notification));
        View welcomeIcon = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_notification);
        // The welcome row hides its delete icon.
        assertEquals(View.GONE, welcomeIcon.getVisibility());
        // The welcome row's holder, reused for another row, shows that row's icon.
        NotificationAdapter.MyViewHolder reused = (NotificationAdapter.MyViewHolder) rv.findViewHolderForAdapterPosition(0);
        // Rebinding the welcome row's holder to position 2 must make the icon visible again, so
        // each bind sets the visibility instead of only hiding it; binding back to 0 restores the
        // holder.
        rv.getAdapter().onBindViewHolder(reused, 2);
        assertEquals(View.VISIBLE, reused.imgViewRemoveIcon.getVisibility());
        rv.getAdapter().onBindViewHolder(reused, 0);

        // The middle row's own icon deletes the middle row, not the last one created.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_notification).performClick();
        // Tapping row 1's icon removed Plan A; Plan B, which has the same id 9, stays.
        assertEquals(Arrays.asList("Sorprende a tus familiares", "Plan B"), storedTitles(activity));
        assertEquals(2, rv.getAdapter().getItemCount());
        // Layout runs again so holders reflect the removal before position 1 is read.
        rv.layout(0, 0, 1080, 1920);
        assertEquals("Plan B", text(rv, 1, R.id.title_notification));
        assertEquals(View.VISIBLE,
                rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_notification).getVisibility());

        // Removes Plan B, leaving only the welcome row.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_notification).performClick();
        // The welcome row has no delete icon; removing it through the adapter leaves none.
        ((NotificationAdapter) rv.getAdapter()).removeAt(0);
        // With nothing stored the list goes GONE and both empty-state views show.
        assertTrue(storedTitles(activity).isEmpty());
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_notification).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_empty_notification).getVisibility());
    }

    @Test
    public void emptyTableShowsEmptyStateAndDefaultIsWrittenOnce() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A second activity is set up on the same database; still only one welcome row is stored,
        // so the default is written once.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(Arrays.asList("Sorprende a tus familiares"), storedTitles(activity));

        // The welcome row has id 1; the first delete returns true and the second returns false
        // because the row is gone.
        assertTrue(DefinitionsTables.deleteNotification(1, activity));
        assertFalse(DefinitionsTables.deleteNotification(1, activity));
        RecyclerView rv = openFromMenu(activity);
        // With the table empty no welcome row is added, so the adapter is empty.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_notification).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_empty_notification).getVisibility());
    }

    @Test
    public void backToTheListShowsEachNotificationOnce() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DefinitionsTables.setNotification(activity, new ArrayList<>(Arrays.asList(push("Plan A"), push("Plan B"))));
        // Opening the screen twice and then going back must still show three items, not repeated
        // pushes.
        openFromMenu(activity);
        openFromMenu(activity);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount());
    }
}
