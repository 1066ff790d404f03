// Stand-in for MPAndroidChart's YAxis (library not served).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Which Y axis a data set is plotted against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
