/*
 * Robolectric tests of the TV section, each reaching it through TvTestSupport.openTvSection from
 * HomeActivity's menu. They check the notice dialog and the three tab titles shown on opening, the
 * payment list of the third tab, and that the floating button starts an activity whose WebView
 * loads a fixed page. The @Config registers RealTabHost and RealTabHost.RealTabSpec as shadows for
 * every test in the class, so each tab query below runs with them in place.
 */
package com.lordalin.movistar.lite.movistar_tv;

import static com.lordalin.movistar.lite.movistar_tv.TvTestSupport.idle;
import static com.lordalin.movistar.lite.movistar_tv.TvTestSupport.openTvSection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lordalin.movistar.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TvSectionTest {

    @Test
    public void openingShowsDataNoticeAndThreeTabs() {
        SecondMainActivity tv = openTvSection();

        // The notice is read as the latest dialog Robolectric recorded, so it must be the last
        // AlertDialog shown while the section opens; any dialog shown after it would be checked
        // instead.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("¡Importante!", shadowOf(notice).getTitle().toString());
        assertTrue(shadowOf(notice).getMessage().toString().contains("megas serán debitados"));

        TabWidget tabs = ((TabHost) tv.findViewById(android.R.id.tabhost)).getTabWidget();
        assertEquals(3, tabs.getTabCount());
        // Titles are compared by index, so the tabs must keep this order; index 2 is the tab the
        // next test selects.
        String[] titles = {"Mi Cuenta", "Programación", "Consulta"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText());
        }
    }

    @Test
    public void consultaTabListsFourWaysToPayWithPartnersUnderTheLast() {
        SecondMainActivity tv = openTvSection();
        ((TabHost) tv.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // idle() runs what the tab switch left on the main looper before the list of the third tab
        // is read.
        idle();

        ExpandableListView list = tv.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        String[] ways = {"App Mi Movistar", "Mi Movistar", "Banca en línea", "Aliados Comerciales"};
        assertEquals(4, adapter.getGroupCount());
        for (int i = 0; i < 4; i++) {
            // Each group view is built straight from the adapter with no view to reuse (null), and
            // its header text is found by id.
            TextView header = adapter.getGroupView(i, false, null, list).findViewById(R.id.lblListHeader);
            assertEquals(ways[i], header.getText().toString());
        }
        assertEquals(2, adapter.getChildrenCount(3));
        int[] partners = {R.drawable.farmatodo, R.drawable.farmahorro};
        for (int i = 0; i < 2; i++) {
            // Only the last group, index 3, is expected to have children, and the second child is
            // built with isLastChild true. Each image is matched by the drawable resource it was
            // created from, so an image set by any other means than a resource id fails here.
            ImageView image = adapter.getChildView(3, i, i == 1, null, list).findViewById(R.id.bandera);
            assertEquals(partners[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void roundButtonOpensEspnPlayWhichLoadsItsPage() {
        SecondMainActivity tv = openTvSection();
        // The click only records the intent in Robolectric; the next activity is built by hand
        // from that intent below.
        tv.findViewById(R.id.record_fab).performClick();

        Intent next = shadowOf(tv).getNextStartedActivity();
        assertEquals(EspnPlay.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume before its WebView is read;
        // the shadow keeps only the last URL loaded, so a later load would replace this one.
        EspnPlay espn = Robolectric.buildActivity(EspnPlay.class, next).setup().get();
        WebView web = espn.findViewById(R.id.webView1);
        assertEquals("https://www.operator.example/espnplay/default_espn_formulario.aspx",
                shadowOf(web).getLastLoadedUrl());
    }
}
