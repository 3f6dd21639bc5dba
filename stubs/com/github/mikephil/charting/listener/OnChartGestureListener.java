/*
 * Stands in for MPAndroidChart (not served here): told when a touch on a line or bar chart begins
 * (finger down) and ends (finger up or the touch cancelled).
 */
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

public interface OnChartGestureListener {
    void onChartGestureStart(MotionEvent me);

    void onChartGestureEnd(MotionEvent me);
}
