/*
 * Stands in for MPAndroidChart (not served here): the x axis of a line or bar chart; its labels
 * are drawn at evenly spaced x values through its formatter. The position is only stored: the
 * stand-in draws the labels at the bottom.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
