/*
 * Stands in for MPAndroidChart (not served here): a chart's legend. Only its switch is kept: the
 * stand-in charts draw no legend.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
