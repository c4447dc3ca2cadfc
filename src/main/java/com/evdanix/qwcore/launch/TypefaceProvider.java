package com.evdanix.qwcore.launch;

import android.graphics.Typeface;

/**
 * The typeface of the big numbers (days, tadpoles).
 */
public class TypefaceProvider {

    private static Typeface typeface;

    public static Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        }
        return typeface;
    }
}
