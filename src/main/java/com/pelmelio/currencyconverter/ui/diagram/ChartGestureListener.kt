package com.pelmelio.currencyconverter.ui.diagram

import android.view.MotionEvent
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.listener.OnChartGestureListener

/**
 * Keeps a touch on the chart with the chart: while a finger is down, the scrolling parents may not
 * take the touch over, so moving along the line walks the highlighted point (and the legend)
 * instead of scrolling the screen. Lifting the finger gives the parents the touch back.
 */
class ChartGestureListener(private val chart: LineChart) : OnChartGestureListener {

    override fun onChartGestureStart(me: MotionEvent?) {
        chart.parent?.requestDisallowInterceptTouchEvent(true)
    }

    override fun onChartGestureEnd(me: MotionEvent?) {
        chart.parent?.requestDisallowInterceptTouchEvent(false)
    }
}
