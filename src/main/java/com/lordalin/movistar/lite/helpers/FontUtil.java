/*
 * Loads a Typeface from a font file in the app's assets, with path constants for the two bundled
 * Roboto weights.
 */
package com.lordalin.movistar.lite.helpers;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtil {
    public static String ROBOTO_REGULAR = "fonts/Roboto-Regular.ttf";
    public static String ROBOTO_BOLD = "fonts/Roboto-Bold.ttf";

    public static Typeface getTypeface(Context context, String fontPath) {
        return Typeface.createFromAsset(context.getAssets(), fontPath);
    }
}
