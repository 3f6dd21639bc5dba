/*
 * Stands in for MPAndroidChart (not served here): a chart's description text, drawn small in the
 * bottom right corner when it is enabled and not empty.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String mText = "";

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
