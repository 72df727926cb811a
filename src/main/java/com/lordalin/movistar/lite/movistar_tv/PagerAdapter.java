/*
 * Supplies the pages of a tabbed pager. getItem builds a new TabFragment for the position and
 * passes the channel id as the canalId argument, and getCount reports the tab count given to the
 * constructor.
 */
package com.lordalin.movistar.lite.movistar_tv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One page per day tab: page i is TabFragment(i+1) for the channel idCanal.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    private final int mNumOfTabs;
    private final String idCanal;

    public PagerAdapter(FragmentManager fm, int numOfTabs, String idCanal) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.idCanal = idCanal;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Position 2, for example, gives TabFragment3. Positions from 7 on return null, so the tab
        // count given must not exceed seven.
        switch (position) {
            case 0: fragment = new TabFragment1(); break;
            case 1: fragment = new TabFragment2(); break;
            case 2: fragment = new TabFragment3(); break;
            case 3: fragment = new TabFragment4(); break;
            case 4: fragment = new TabFragment5(); break;
            case 5: fragment = new TabFragment6(); break;
            case 6: fragment = new TabFragment7(); break;
            default: return null;
        }
        // The id travels as an argument because FragmentStatePagerAdapter may destroy and recreate
        // pages, and a fragment's arguments are restored along with it.
        Bundle bundle = new Bundle();
        bundle.putString("canalId", idCanal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
