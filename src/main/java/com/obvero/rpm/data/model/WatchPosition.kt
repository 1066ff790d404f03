package com.obvero.rpm.data.model

import androidx.annotation.StringRes
import com.obvero.rpm.R

/**
 * Both entries share code 1, so code alone cannot tell the two positions apart.
 */
enum class WatchPosition(val code: Int, @StringRes val display: Int) {
    LEFT_HAND(1, R.string.left_hand),
    RIGHT_HAND(1, R.string.right_hand)
}
