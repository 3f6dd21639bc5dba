/*
 * A ScrollView that lets mostly sideways drags pass through to its children. From each ACTION_DOWN
 * it sums the absolute travel along each axis over the following moves. Once horizontal travel is
 * larger it declines to intercept; otherwise ScrollView decides as usual.
 */
package com.pelmelio.currencyconverter.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import kotlin.math.abs

class ThroughScrollView(context: Context, attrs: AttributeSet) : ScrollView(context, attrs) {
    private var xDistance = 0F
    private var yDistance = 0F
    private var lastX = 0F
    private var lastY = 0F

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                xDistance = 0f
                yDistance = 0f
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val curX = ev.x
                val curY = ev.y
                // Travel is summed, not taken as net, so a back-and-forth drag counts fully; for
                // example, moves of (5,2) then (3,4) give 8 against 6, and the drag is passed
                // through.
                xDistance += abs(curX - lastX)
                yDistance += abs(curY - lastY)
                lastX = curX
                lastY = curY
                // Mostly horizontal gestures are passed through to the children
                if (xDistance > yDistance) {
                    return false
                }
            }
            else -> {}
        }
        return super.onInterceptTouchEvent(ev)
    }
}
