// Stand-in for MPAndroidChart's XAxis (library not served).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** The stand-in chart draws no axis labels, so there is no label clipping to avoid. */
    public void setAvoidFirstLastClipping(boolean enabled) {
    }
}
