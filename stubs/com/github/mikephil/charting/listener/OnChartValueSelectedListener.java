// Stand-in for MPAndroidChart's OnChartValueSelectedListener (library not served). The code only passes one
// through and the stand-in chart has no touch selection, so it declares no callbacks.
package com.github.mikephil.charting.listener;

/**
 * The library's listener declares onValueSelected and onNothingSelected; this one declares
 * neither.
 */
public interface OnChartValueSelectedListener {
}
