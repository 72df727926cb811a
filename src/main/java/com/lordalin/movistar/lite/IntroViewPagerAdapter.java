/*
 * Supplies one onboarding page per ScreenItem in the list to a ViewPager, so the page count equals
 * the list size. Each page inflates the same layout and shows the item's image. The inflated view
 * itself is returned as the page key: isViewFromObject compares by identity, and destroyItem
 * removes that same view from the container.
 */
package com.lordalin.movistar.lite;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class IntroViewPagerAdapter extends PagerAdapter {

    Context mContext;
    List<ScreenItem> mListScreen ;

    public IntroViewPagerAdapter(Context mContext, List<ScreenItem> mListScreen) {
        this.mContext = mContext;
        this.mListScreen = mListScreen;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent; the container adds it explicitly just below.
        View layoutScreen = layoutInflater.inflate(R.layout.layout_onboard_1,null);

        ImageView imgSlide  = layoutScreen.findViewById(R.id.imageView_screen);

        // The position must be below getCount(), or List.get throws IndexOutOfBoundsException.
        imgSlide.setImageResource(mListScreen.get(position).getScreenImage());

        container.addView(layoutScreen);
        return layoutScreen;
    }

    @Override
    public int getCount() {
        return mListScreen.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
