/*
 * Data binding adapters that let layouts set an image resource, an image tint and a health device
 * through the custom attributes srcRes, srcTint and device.
 */
package com.obvero.rpm.helper

import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.widgets.HealthDeviceWidget
import com.google.android.material.imageview.ShapeableImageView
import kotlin.jvm.JvmStatic
import timber.log.Timber

@Suppress("unused")
object BindingAdapterUtils {

    @JvmStatic
    @BindingAdapter("srcRes")
    fun setImageResource(imageView: ShapeableImageView, resId: Int) {
        imageView.setImageResource(resId)
    }

    @JvmStatic
    @BindingAdapter("srcTint")
    fun setImageTint(imageView: ShapeableImageView, colorId: Int) {
        // A colorId of 0 means no colour resource, so the existing tint is left unchanged.
        if (colorId != 0)
            imageView.imageTintList =
                ContextCompat.getColorStateList(imageView.context, colorId)
    }

    @JvmStatic
    @BindingAdapter("device")
    fun setHealthDevice(view: HealthDeviceWidget, device: HealthDevice?) {
        // A null device leaves the view unchanged. If HardwareMapper has no entry for the model,
        // the !! throws; the exception is caught and only the device's hwid is logged.
        try {
            device?.let {
                view.updateDevice(device, HardwareMapper.get(device.model)!!)
            }
        } catch (e: Exception) {
            Timber.w("can not set health device view %s", device?.hwid)
        }
    }
}
