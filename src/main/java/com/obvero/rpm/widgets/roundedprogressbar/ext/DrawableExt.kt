package com.obvero.rpm.widgets.roundedprogressbar.ext

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.ColorInt

/**
 * Compatibility function to replace [setColorFilter] for any version of Android.
 *
 * @param color Color to apply with SRC_ATOP.
 */
internal fun Drawable.setColorFilterCompat(@ColorInt color: Int) {
    // BlendModeColorFilter exists only from API 29; older versions use the deprecated PorterDuff
    // overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
    } else {
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}
