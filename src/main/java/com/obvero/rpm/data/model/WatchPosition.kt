package com.obvero.rpm.data.model

import androidx.annotation.StringRes
import com.obvero.rpm.R

/**
 * Each position has its own code: 1 the left hand, 2 the right.
 */
enum class WatchPosition(val code: Int, @StringRes val display: Int) {
    LEFT_HAND(1, R.string.left_hand),
    RIGHT_HAND(2, R.string.right_hand)
}
