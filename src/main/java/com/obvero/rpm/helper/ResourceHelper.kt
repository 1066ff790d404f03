/*
 * Turns integer codes into localized labels and wraps color and font lookups. Measure codes and
 * lock task codes are separate tables, so one number can map to different strings in each.
 * getLockLabel reads the current task code for a hardware id from BluetoothState and passes it to
 * getLockName.
 */
package com.obvero.rpm.helper

import android.content.Context
import android.graphics.Typeface
import android.os.Build

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

import com.obvero.rpm.R
import com.obvero.rpm.helper.bluetooth.BluetoothState

import timber.log.Timber

object ResourceHelper {

    /**
     * Codes 0 to 8 and 12 have strings; 9, 10, 11 and any other value return an empty string, so
     * an unknown code looks the same as a missing label.
     */
    fun getMeasureName(context: Context, measureType: Int): String {
        val resource = context.resources;

        return when (measureType) {
            0 -> {
                resource.getString(R.string.measure_all)
            }

            1 -> {
                resource.getString(R.string.heart_rate)
            }

            2 -> {
                resource.getString(R.string.blood_pressure)
            }

            3 -> {
                resource.getString(R.string.oxygen_saturation)
            }

            4 -> {
                resource.getString(R.string.body_temperature)
            }

            5 -> {
                resource.getString(R.string.body_weight)
            }

            6 -> {
                resource.getString(R.string.blood_glucose)
            }

            7 -> {
                resource.getString(R.string.ecg)
            }

            8 -> {
                resource.getString(R.string.calibration)
            }

            12 -> {
                resource.getString(R.string.peak_flow)
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Unlike getMeasureName, unmatched codes get the unknown_operation string, and only a null
     * context yields an empty string. Task 1 reuses the measure_all string that measure code 0
     * uses.
     */
    fun getLockName(context: Context?, taskName: Int): String {
        if (context == null) return ""
        val resource = context.resources;
        return when (taskName) {
            1 -> {
                resource.getString(R.string.measure_all)
            }
            2 -> {
                resource.getString(R.string.background_service)
            }
            3 -> {
                resource.getString(R.string.foreground_service)
            }
            4 -> {
                resource.getString(R.string.realtime_measure)
            }

            else -> {
                resource.getString(R.string.unknown_operation)
            }
        }
    }

    @ColorInt
    fun getColor(context: Context, @ColorRes colorId: Int): Int {
        return ResourcesCompat.getColor(context.resources, colorId, context.theme)
    }

    /**
     * API 26 and later call Resources.getFont directly, while older versions go through
     * ResourcesCompat. Any exception is logged at debug level and null is returned, so callers
     * must handle null.
     */
    fun loadFont(mContext: Context, @FontRes resourceId: Int): Typeface? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.resources.getFont(resourceId)
            } else {
                ResourcesCompat.getFont(mContext, resourceId)
            }
        } catch (e: Exception) {
            Timber.d("loadTypeface: can not load font")
            null
        }
    }

    /**
     * A null context returns before BluetoothState is queried, and a null hwid is passed through
     * unchanged.
     */
    fun getLockLabel(context: Context?, hwid: String?): String {
        if (context == null) return ""

        val taskName = BluetoothState.getCurrentTaskName(hwid)

        return getLockName(context, taskName)
    }
}
