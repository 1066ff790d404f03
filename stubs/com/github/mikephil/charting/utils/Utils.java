// Stand-in for MPAndroidChart's Utils (library not served): the two number helpers axis renderers use.
package com.github.mikephil.charting.utils;

/**
 * Only two helpers here; MPAndroidChart's Utils also has dp-to-pixel and text-measuring helpers.
 */
public final class Utils {

    private Utils() {
    }

    /** Rounds to one significant digit, e.g. 0.0347 to 0.03 and 870 to 900; 0 for 0, NaN or infinity. */
    public static float roundToNextSignificant(double number) {
        if (number == 0 || Double.isNaN(number) || Double.isInfinite(number)) {
            return 0f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(Math.abs(number))));
        return (float) (Math.round(number / magnitude) * magnitude);
    }

    /** The next double above d (d itself for +infinity and NaN). */
    public static double nextUp(double d) {
        return Math.nextUp(d);
    }
}
