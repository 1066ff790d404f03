/*
 * Lists six skin tones, each with a code from 1 to 6, a hex color string and a string resource for
 * its display name.
 */
package com.obvero.rpm.data.model

import com.obvero.rpm.R

enum class SkinColor(val code: Int, val color: String, val display: Int) {

    PALE_WHITE(1, "#F6CFB1",  R.string.skin_color_pale_white),
    FAIR_WHITE(2, "#E7B58F",  R.string.skin_color_fair_white),
    LIGHT_BROWN(3, "#D19F7C", R.string.skin_color_light_brown),
    MED_BROWN(4, "#BB7951",   R.string.skin_color_medium_brown),
    DARK_BROWN(5, "#A55E2B",  R.string.skin_color_dark_brown),
    BLACK(6, "#3B1F1B",       R.string.skin_color_black)
}
