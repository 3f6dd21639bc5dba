/*
 * Stands in for MPAndroidChart (not served here): a palette of Material colours: green, amber,
 * red, blue.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(76, 175, 80),
            Color.rgb(255, 193, 7),
            Color.rgb(244, 67, 54),
            Color.rgb(33, 150, 243)
    };

    private ColorTemplate() {
    }
}
