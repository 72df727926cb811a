/*
 * Shows one channel's schedule as seven tabs, today and the next six days, each labelled with a
 * day letter above the day of the month, over a ViewPager. The channel name, logo URL and id come
 * from the launching intent's extras; the id and the tab count go to the pager adapter. Tab taps
 * set the pager's page and swipes move the tab indicator, so both stay on the same index.
 */
package com.lordalin.movistar.lite.movistar_tv;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lordalin.movistar.lite.R;

import java.util.Calendar;

public class ManagerProgramacionActivity extends AppCompatActivity {
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity);

        setSupportActionBar(findViewById(R.id.toolbar));

        final TabLayout tabLayout = findViewById(R.id.tab_layout);

        // Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to 0 and Saturday (7) to
        // 6; the two "M" entries sit at 2 and 3.
        String[] days = {"D", "L", "M", "M", "J", "V", "S"};
        int posicion;
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; this line only writes the current date to
        // standard output.
        System.out.println("Fecha actual : " + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE) +
                "-" + c.get(Calendar.YEAR));

        posicion = c.get(Calendar.DAY_OF_WEEK) - 1;

        // Day-of-week index for each of the next six days, wrapped back into 0..6
        int posicion1 = posicion + 1;
        // Subtracting 6 and then 1 takes 7 off, wrapping past Saturday: on a Friday posicion is 5,
        // so posicion3 is 8, then 8 - 6 - 1 = 1, which is "L". The largest sum, 6 + 6 = 12, wraps
        // to 5, so every index stays within 0..6.
        if (posicion1 > 6) {
            posicion1 = posicion1 - 6;
            posicion1--;
        }

        int posicion2 = posicion + 2;
        if (posicion2 > 6) {
            posicion2 = posicion2 - 6;
            posicion2--;
        }

        int posicion3 = posicion + 3;
        if (posicion3 > 6) {
            posicion3 = posicion3 - 6;
            posicion3--;
        }

        int posicion4 = posicion + 4;
        if (posicion4 > 6) {
            posicion4 = posicion4 - 6;
            posicion4--;
        }

        int posicion5 = posicion + 5;
        if (posicion5 > 6) {
            posicion5 = posicion5 - 6;
            posicion5--;
        }

        int posicion6 = posicion + 6;
        if (posicion6 > 6) {
            posicion6 = posicion6 - 6;
            posicion6--;
        }

        /*Obtenemos Dias del mes futuro*/
        Calendar fecha1 = Calendar.getInstance();
        // Calendar.add rolls over month ends, so on the last day of a 30-day month dm1 is 1, not
        // 31.
        fecha1.add(Calendar.DATE, 1);
        int dm1 = fecha1.get(Calendar.DATE);
        Calendar fecha2 = Calendar.getInstance();
        fecha2.add(Calendar.DATE, 2);
        int dm2 = fecha2.get(Calendar.DATE);
        Calendar fecha3 = Calendar.getInstance();
        fecha3.add(Calendar.DATE, 3);
        int dm3 = fecha3.get(Calendar.DATE);
        Calendar fecha4 = Calendar.getInstance();
        fecha4.add(Calendar.DATE, 4);
        int dm4 = fecha4.get(Calendar.DATE);
        Calendar fecha5 = Calendar.getInstance();
        fecha5.add(Calendar.DATE, 5);
        int dm5 = fecha5.get(Calendar.DATE);
        Calendar fecha6 = Calendar.getInstance();
        fecha6.add(Calendar.DATE, 6);
        int dm6 = fecha6.get(Calendar.DATE);

        TextView tv1 = new TextView(this);
        tv1.setTextColor(Color.WHITE);
        tv1.setLines(2);
        tv1.setMaxLines(2);
        // The first tab reads today's Calendar directly, which gives the same letter as
        // days[posicion].
        tv1.setText(days[c.get(Calendar.DAY_OF_WEEK) - 1] + "\n" + c.get(Calendar.DATE));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tv1));

        TextView tv2 = new TextView(this);
        tv2.setTextColor(Color.WHITE);
        tv2.setLines(2);
        tv2.setMaxLines(2);
        tv2.setText(days[posicion1] + "\n " + dm1);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tv2));

        TextView tv3 = new TextView(this);
        tv3.setTextColor(Color.WHITE);
        tv3.setTextSize(15);
        tv3.setLines(2);
        tv3.setMaxLines(2);
        tv3.setText(days[posicion2] + "\n" + dm2);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tv3));

        TextView tv4 = new TextView(this);
        tv4.setTextColor(Color.WHITE);
        tv4.setLines(2);
        tv4.setMaxLines(2);
        tv4.setText(days[posicion3] + "\n" + dm3);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tv4));

        TextView tv5 = new TextView(this);
        tv5.setTextColor(Color.WHITE);
        tv5.setLines(2);
        tv5.setMaxLines(2);
        tv5.setText(days[posicion4] + "\n" + dm4);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tv5));

        TextView tv6 = new TextView(this);
        tv6.setTextColor(Color.WHITE);
        tv6.setLines(2);
        tv6.setMaxLines(2);
        tv6.setText(days[posicion5] + "\n" + dm5);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tv6));

        TextView tv7 = new TextView(this);
        tv7.setTextColor(Color.WHITE);
        tv7.setLines(2);
        tv7.setMaxLines(2);
        tv7.setText(days[posicion6] + "\n" + dm6);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tv7));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Each extra is null when the launching intent did not put it.
        String canal = getIntent().getStringExtra("canal");
        String logoCanal = getIntent().getStringExtra("logoCanal");
        String idCanal = getIntent().getStringExtra("idCanal");

        final ViewPager viewPager = findViewById(R.id.pager);
        TextView nombreCanal = findViewById(R.id.nombreCanal);
        ImageView imageLogo = findViewById(R.id.imageLogo);
        // This drawable shows until Picasso finishes loading logoCanal into the same view.
        imageLogo.setImageResource(R.drawable.content_cuenta);
        Picasso.with(this).load(logoCanal).into(imageLogo);
        // Raises the logo above its siblings in the parent so overlapping views do not cover it.
        imageLogo.bringToFront();

        // The adapter below takes the tab count, seven by now, and the channel id, so it has to be
        // built after every tab is added.
        nombreCanal.setText(canal);
        // Creating our pager adapter
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), idCanal);

        // Adding adapter to pager
        viewPager.setAdapter(adapter);

        // Keeping the tab indicator in sync with swipes
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Together with the page-change listener, this keeps tab and page on one index in both
        // directions; leaving or reselecting a tab does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
