// Stand-in for MPAndroidChart's ViewPortHandler (library not served): only passed to the axis renderer; the
// stand-in LineChart keeps its content area itself.
package com.github.mikephil.charting.utils;

/**
 * Empty; MPAndroidChart's ViewPortHandler tracks the content rectangle and the zoom and pan
 * matrix.
 */
public class ViewPortHandler {
}
