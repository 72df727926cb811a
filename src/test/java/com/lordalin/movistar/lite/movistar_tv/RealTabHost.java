/*
 * Listed in the tests' @Config shadows; having no shadowed methods, they leave the framework's
 * TabHost and TabSpec code running unchanged.
 */
package com.lordalin.movistar.lite.movistar_tv;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list of its own and gives no tab views for
 * text indicators; these empty shadows replace it so the real TabHost and TabSpec code runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
