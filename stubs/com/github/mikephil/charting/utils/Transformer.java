// Stand-in for MPAndroidChart's Transformer (library not served): only passed to the axis renderer; the
// stand-in LineChart maps values to pixels itself.
package com.github.mikephil.charting.utils;

/**
 * Empty; MPAndroidChart's Transformer holds the matrices that turn chart values into pixels.
 */
public class Transformer {
}
