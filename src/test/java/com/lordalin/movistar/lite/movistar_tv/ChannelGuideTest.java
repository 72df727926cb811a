/*
 * Drives the TV section's Programación tab and the channel schedule screen against TvGuideServer,
 * under Robolectric with the real TabHost code enabled. Each test starts the server, or stops it
 * so the guide cannot be reached. It then opens the section through TvTestSupport.openTvSection,
 * waits for the activity's request queue to drain and switches to tab 1. Rows are read through the
 * adapter's own row views. Taps are followed through the intent the activity started, and that
 * intent is used to build ManagerProgramacionActivity directly. The server is stopped after every
 * test so that one test's guide never answers the next.
 */
package com.lordalin.movistar.lite.movistar_tv;

import static com.lordalin.movistar.lite.movistar_tv.TvTestSupport.awaitRequests;
import static com.lordalin.movistar.lite.movistar_tv.TvTestSupport.idle;
import static com.lordalin.movistar.lite.movistar_tv.TvTestSupport.openTvSection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lordalin.movistar.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import tvguide.TvGuideServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ChannelGuideTest {

    @After
    public void stopGuide() {
        // Runs after every test, failed or not, so a server started by one test is never left
        // running into the next.
        TvGuideServer.stop();
    }

    /** Opens the TV section with the guide's answer in and shows the Programación tab. */
    private SecondMainActivity programacionTab() throws Exception {
        SecondMainActivity tv = openTvSection();
        // The guide request is sent while the activity starts; the tab is switched only after the
        // queue has answered, so the list is built from the reply.
        awaitRequests(tv.requestQueue);
        ((TabHost) tv.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Lets the main looper process the tab change before the caller looks at the list.
        idle();
        return tv;
    }

    static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so the text read is what
            // the adapter would draw for that position, not leftover text from a view already on
            // screen.
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.nombreCanal)).getText().toString());
        }
        return names;
    }

    @Test
    public void programacionListsTheGuidesChannelsAndATapOpensTheSchedule() throws Exception {
        TvGuideServer.start(RuntimeEnvironment.getApplication());
        SecondMainActivity tv = programacionTab();

        ListView list = tv.findViewById(R.id.months_list);
        // The expected list fixes both the channel names and their order.
        assertEquals(Arrays.asList("CINE CLÁSICO", "CINE ACCIÓN", "DEPORTES UNO", "NOTICIAS 24", "MUNDO INFANTIL"), rows(list));

        // Row, position and id are all 2, the third channel. Its intent carries the id, the name
        // in lower case and a logo URL built from tv_guide_url plus /logos/<id>.png, e.g. id 201
        // gives the URL followed by /logos/201.png.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent next = shadowOf(tv).getNextStartedActivity();
        assertEquals(ManagerProgramacionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("idCanal"));
        assertEquals("deportes uno", next.getStringExtra("canal"));
        assertEquals(tv.getString(R.string.tv_guide_url) + "/logos/201.png", next.getStringExtra("logoCanal"));
    }

    @Test
    public void programacionShowsInformationNoticeWhenTheGuideIsUnreachable() throws Exception {
        // With the server stopped, the guide request fails, and that failure must end in the
        // ¡Información! notice instead of a list.
        TvGuideServer.stop();
        SecondMainActivity tv = programacionTab();

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("¡Información!", shadowOf(notice).getTitle().toString());

        // no channels to search: typing leaves the list empty
        tv.searchView.setQuery("CINE", false);
        idle();
        // The list never received an adapter, so a search with nothing to filter must not create
        // one.
        assertNull(((ListView) tv.findViewById(R.id.months_list)).getAdapter());
    }

    @Test
    public void searchKeepsOnlyChannelsContainingTheTextAsShown() throws Exception {
        TvGuideServer.start(RuntimeEnvironment.getApplication());
        SecondMainActivity tv = programacionTab();

        // Filtering keeps the channels whose shown name contains the typed text: "CINE" keeps two
        // of the five.
        tv.searchView.setQuery("CINE", false);
        idle();

        ListView list = tv.findViewById(R.id.months_list);
        assertEquals(Arrays.asList("CINE CLÁSICO", "CINE ACCIÓN"), rows(list));
        // Position 1 here is taken from the filtered list, the second CINE match, and its intent
        // must carry id 102.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("102", shadowOf(tv).getNextStartedActivity().getStringExtra("idCanal"));
    }

    @Test
    public void backOnProgramacionAfterASearchATapOpensTheChannelShown() throws Exception {
        TvGuideServer.start(RuntimeEnvironment.getApplication());
        SecondMainActivity tv = programacionTab();
        tv.searchView.setQuery("noticias", false);
        idle();
        TabHost tabs = tv.findViewById(android.R.id.tabhost);
        // Leaving the tab and coming back rebuilds the Programación view after a search. The check
        // only requires that the row tapped and the channel opened agree, whatever the list shows
        // at that point.
        tabs.setCurrentTab(0);
        tabs.setCurrentTab(1);
        idle();

        ListView list = tv.findViewById(R.id.months_list);
        String shown = rows(list).get(0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The intent's channel name is the lower-case form of the row text, as in the first test.
        assertEquals(shown.toLowerCase(), shadowOf(tv).getNextStartedActivity().getStringExtra("canal"));
    }

    @Test
    public void scheduleHoldsEachDayOnceAlsoWhenRecreated() throws Exception {
        TvGuideServer.start(RuntimeEnvironment.getApplication());
        SecondMainActivity tv = programacionTab();
        ListView list = tv.findViewById(R.id.months_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // Builds the schedule activity from the very intent the tap started, so it receives the
        // same extras.
        ActivityController<ManagerProgramacionActivity> schedule = Robolectric
                .buildActivity(ManagerProgramacionActivity.class, shadowOf(tv).getNextStartedActivity()).setup();
        idle();
        assertEquals(1, todayTabs(schedule.get()));
        // Recreation lets the fragment manager restore the saved fragments. The count must still
        // be one, so today's tab is never added again on top of the restored one.
        schedule.recreate();
        idle();
        assertEquals(1, todayTabs(schedule.get()));
    }

    // Counts the TabFragment1 instances among the activity's fragments; the other tests treat
    // TabFragment1 as the fragment for today.
    private static int todayTabs(ManagerProgramacionActivity schedule) {
        int count = 0;
        for (Fragment f : schedule.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabFragment1) count++;
        }
        return count;
    }

    @Test
    public void scheduleShowsChannelSevenDaysAndTodaysProgrammes() throws Exception {
        ManagerProgramacionActivity schedule = openSchedule(0);
        assertEquals("cine clásico", ((TextView) schedule.findViewById(R.id.nombreCanal)).getText().toString());
        TabLayout days = schedule.findViewById(R.id.tab_layout);
        assertEquals(7, days.getTabCount());
        Calendar today = Calendar.getInstance();
        // The tab text is the day's initial taken from DLMMJVS at index DAY_OF_WEEK minus one, a
        // line break and the day of the month. Sunday is 1, so it maps to D; a Wednesday (4) on
        // the 9th gives "M\n9".
        assertEquals("DLMMJVS".charAt(today.get(Calendar.DAY_OF_WEEK) - 1) + "\n" + today.get(Calendar.DATE),
                ((TextView) days.getTabAt(0).getCustomView()).getText().toString());
        // The seventh tab is six days ahead. Only the date after the line break is checked;
        // Calendar.add handles month ends.
        today.add(Calendar.DATE, 6);
        assertTrue(((TextView) days.getTabAt(6).getCustomView()).getText().toString().endsWith("\n" + today.get(Calendar.DATE)));

        TabFragment1 todayTab = null;
        for (Fragment f : schedule.getSupportFragmentManager().getFragments()) {
            // Keeps the last TabFragment1 found; todayTabs above shows there is only one.
            if (f instanceof TabFragment1) todayTab = (TabFragment1) f;
        }
        // Today's programmes are loaded through the fragment's own request queue, so that queue is
        // drained before the list is read.
        awaitRequests(todayTab.requestQueue);
        ExpandableListAdapter programmes = todayTab.expListView.getExpandableListAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < programmes.getGroupCount(); i++) {
            android.view.View row = programmes.getGroupView(i, false, null, todayTab.expListView);
            // Each group row shows a time and a title. The list is compared by containment, not
            // order, so extra programmes do not fail the check.
            shown.add(((TextView) row.findViewById(R.id.hora)).getText() + " " + ((TextView) row.findViewById(R.id.programa)).getText());
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("10:30 Matiné del Recuerdo", "1:00 Matiné del Recuerdo", "4:00 Noche de Estreno")));
        String details = details(todayTab, 2);
        assertTrue(details, details.startsWith("Una actriz debuta la misma noche en que cierra el teatro."));
        assertTrue(details, details.contains("GÉNERO: Comedia") && details.contains("CATEGORÍA: Película"));
        // The title airs twice today; each airing shows its own synopsis.
        assertTrue(details(todayTab, 0).startsWith("Dos hermanos reabren el viejo cine del pueblo."));
        assertTrue(details(todayTab, 1).startsWith("Un proyeccionista guarda la última copia de una película perdida."));
    }

    /** Taps the channel in the given row of the Programación tab and opens its schedule. */
    private ManagerProgramacionActivity openSchedule(int row) throws Exception {
        TvGuideServer.start(RuntimeEnvironment.getApplication());
        SecondMainActivity tv = programacionTab();
        ListView list = tv.findViewById(R.id.months_list);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        ManagerProgramacionActivity schedule = Robolectric
                .buildActivity(ManagerProgramacionActivity.class, shadowOf(tv).getNextStartedActivity()).setup().get();
        idle();
        return schedule;
    }

    private static String details(TabFragment1 tab, int group) {
        // The first child of a group holds the programme's synopsis followed by its genre and
        // category lines.
        return ((TextView) tab.expListView.getExpandableListAdapter().getChildView(group, 0, true, null, tab.expListView)
                .findViewById(R.id.programa)).getText().toString();
    }

    @Test
    public void swipingThroughTheDaysAndBackLeavesNoRequestThreadsBehind() throws Exception {
        ManagerProgramacionActivity schedule = openSchedule(0);
        // Takes the dispatcher count once the schedule is open. Swiping out to the last day and
        // back must leave exactly that many, so every queue started for a day page is stopped
        // again.
        int open = requestThreads();

        android.support.v4.view.ViewPager days = schedule.findViewById(R.id.pager);
        for (int day : new int[]{1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0}) {
            days.setCurrentItem(day, false);
            idle();
        }
        // Stopped dispatchers end on their own threads, so this waits up to about 2 s (100 tries
        // of 20 ms) before comparing.
        for (int i = 0; i < 100 && requestThreads() > open; i++) Thread.sleep(20);
        assertEquals(open, requestThreads());
    }

    /** Live worker threads of all request queues. */
    private static int requestThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && (t instanceof com.android.volley.NetworkDispatcher || t instanceof com.android.volley.CacheDispatcher)) n++;
        }
        return n;
    }
}
