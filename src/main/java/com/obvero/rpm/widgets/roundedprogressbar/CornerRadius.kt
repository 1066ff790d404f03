/*
 * Names the four corners of a rectangle, clockwise from top left.
 */
package com.obvero.rpm.widgets.roundedprogressbar

/** Rounded corners. */
internal enum class CornerRadius {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT
}
