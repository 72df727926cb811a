/*
 * Immutable holder of one drawable resource id, fixed by the constructor and read through
 * getScreenImage.
 */
package com.lordalin.movistar.lite;

/**
 * One onboarding page: the drawable that IntroViewPagerAdapter shows on it.
 */
public class ScreenItem {

    private int screenImage;

    public ScreenItem(int screenImage) {
        this.screenImage = screenImage;
    }

    public int getScreenImage() {
        return screenImage;
    }
}
