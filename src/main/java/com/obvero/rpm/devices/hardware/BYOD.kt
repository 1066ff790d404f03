package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.byod.BYODManualDevice
import java.util.Locale

/**
 * <p>
 * A class simulating a hardware like device that enables users to add vital sign measurements directly without using a physical device.
 * </p>
 *
 */
class BYOD:IHardware {

    /**
     * <p>
     * Gets the unique name associated with this hardware.
     * </p>
     *
     * @return The hardware name in uppercase.
     */
    override val name: String get() = "byod".uppercase(Locale.getDefault())

    /**
     * <p>
     * Gets the type of this hardware.
     * </p>
     *
     * @return The hardware type.
     */
    override val type: String get() = "manual"

    /**
     * <p>
     * Gets the URL of the tutorial associated with this hardware.
     * </p>
     *
     * @return The tutorial URL.
     */
    override val tutorial: String get() = "file:///android_asset/byod.html"

    /**
     * <p>
     * Gets the manufacturer of this hardware.
     * </p>
     *
     * @return An empty string.
     */
    override val manufacturer: String get() = ""

    /**
     * <p>
     * Gets the resource identifier for the image associated with this hardware.
     * </p>
     *
     * @return The image resource identifier.
     */
    override val image: Int get() = R.drawable.manual

    /**
     * <p>
     * Gets a list of methods associated with this hardware.
     * </p>
     *
     * @return An empty list.
     */
    override val methods: List<String> get() = listOf()

    /**
     * <p>
     * Gets a list of capabilities associated with this hardware.
     * </p>
     *
     * @return An empty list.
     */
    override val capabilities: List<CapabilitiesEntity> get() = listOf()

    /**
     * <p>
     * Obtains an instance of the API associated with this hardware.
     * </p>
     *
     * @param context The Android application context.
     * @param hwid    A unique hardware ID.
     * @return An instance of the device API.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        // The context and hwid arguments are ignored; each call returns a new BYODManualDevice
        // with no hardware binding.
        return BYODManualDevice()
    }

}
