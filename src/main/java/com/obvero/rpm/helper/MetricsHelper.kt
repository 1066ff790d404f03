/*
 * Scales dp by the system display density and rounds: 10 dp at density 2.75 gives 28 px.
 */
package com.obvero.rpm.helper

import android.content.res.Resources
import kotlin.math.roundToInt

object MetricsHelper {

    /**
     * Density-independent pixels to pixels on this screen.
     */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
