/*
 * Wraps one timestamped Holter history entry for the history list adapter, adding a face, an icon
 * and a list of values, and formatting the inherited time into display strings.
 */
package com.obvero.rpm.ui.sync_holter

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.obvero.rpm.devices.device_api.holter.HolterEcgFace
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.ui.adapter.BaseHistoryItemAdapter
import java.util.Date

class HolterHistoryItem(
    time: Date,
    val face: HolterEcgFace,
    @param:DrawableRes val icon: Int,
    val vs: List<BoxValue> = emptyList()
) : BaseHistoryItemAdapter.BaseItem(time) {

    /**
     * Recomputed from time on every read, so nothing is cached.
     */
    val displayTime: String
        get() = LocaleHelper.formatTimeAA(time)

    val displayDate: String
        get() = LocaleHelper.formatDate(time)

    @DrawableRes
    fun drawableFaceType(): Int {
        return face.drawable
    }

    @ColorInt
    fun tintColor(): Int {
        return face.tintColor
    }
}
