/*
 * Turns BLE scan results into HealthDevice records. isSupport and buildHealthDevice both pass the
 * advertised name and the manufacturer data rebuilt by parseManufacturerData to detectModel, which
 * returns a model code or an empty string. buildHealthDevice looks that code up in HardwareMapper
 * for type, name, manufacturer and capabilities. It then derives a numeric hwIdentifier, from the
 * MAC address or, for some models, from part of the name, and rewrites the hwid for holta. The
 * other builders create devices that are never scanned, one with a fixed hwid and one with a
 * generated hwid, and isDeviceSupportAutoPilot filters stored devices by status and type.
 */
package com.obvero.rpm.devices

import android.text.TextUtils

import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.devices.DeviceConstants.Status
import com.obvero.rpm.devices.hardware.GLUCOSEB_Dexcom
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.CryptoHelper
import com.obvero.rpm.helper.GsonProvider
import com.obvero.rpm.helper.MessageHelper
import com.obvero.rpm.helper.ObjectUtils
import com.obvero.rpm.helper.UserAuth
import com.polidea.rxandroidble2.scan.ScanResult

import java.util.Locale
import java.util.Objects

import timber.log.Timber

/**
 * Detects the device model of BLE devices from their advertising name and, in some cases,
 * their manufacturer data.
 */
object DeviceModelDetector {
    /**
     * BAND, CLOUD_GLUCOSE and MANUAL are left out, so devices of those types never qualify for
     * auto pilot.
     */
    private val SUPPORT_AUTO_PILOT_TYPES =
        listOf(
            DeviceConstants.Types.BPM, DeviceConstants.Types.SPO2,
            DeviceConstants.Types.SCALE, DeviceConstants.Types.THERMO, DeviceConstants.Types.PHYSICAL_GLUCOSE,
            DeviceConstants.Types.HOLTER, DeviceConstants.Types.SPIROMETER, DeviceConstants.Types.PEDOMETER
        )

    /** Start index of the device info in the manufacturer data string */
    private const val DEVICE_INFO_BEGIN_INDEX = 4

    // the manufacturer data of thermo a
    private const val THERMOA_MFG = "040002F1"

    /** the manufacturer data of bpm arm b */
    private const val BPM_ARM_B_MFG = "0001F0D1"

    /** the manufacturer data of bpm arm a */
    private const val BPM_ARM_A_MFG = "0700"

    /**
     * Detect device model, base on device name and manufacturer data
     * @param deviceName String
     * @param manufacturerData String
     * @return String, empty when the device is not supported
     */
    private fun detectModel(deviceName: String, manufacturerData: String): String {
        // Callers reject null and empty names first, so this guard only protects direct callers.
        if (TextUtils.isEmpty(deviceName)) {
            return ""
        }
        var model: String
        // Locale.ROOT keeps matching the same on any device language, and it makes all the checks
        // below case-insensitive. For example, "bpm_01" becomes "BPM_01" and maps to bpmb.
        val upperName = deviceName.uppercase(Locale.ROOT)
        when (upperName) {
            "BLUETOOTH BP" -> {
                // This is the only exact name whose model depends on the manufacturer data rather
                // than the name alone.
                model = isBluetoothBP(manufacturerData)
            }
            "MEDICAL" -> {
                model = "spo2b"
            }
            "BERRYMED" -> {
                model = "spo2a"
            }
            "TRUEAIR" -> {
                model = "glucod"
            }
            "BPM_01" -> {
                model = "bpmb"
            }
            "BPM" -> {
                model = "bpmb"
            }
            "T1S" -> {
                model = "wta"
            }
            "T1" -> {
                model = "wtb"
            }
            "T68" -> {
                model = "wtc"
            }
            "V19" -> {
                model = "wva"
            }
            "E WATCH" -> {
                model = "wvb"
            }
            else -> {
                // The first matching branch wins, so the order is part of the rules. The broad
                // `contains` checks ("352", "651", "201", "SM") sit late, so a name like
                // "OBVERO-SCALEA-SM" still resolves to scalea. Moving "SM" earlier would take over
                // many names.
                model = when {
                    upperName.startsWith("OBVERO-BPMA") -> {
                        "bpma"
                    }
                    upperName.startsWith("OBVERO-BPMD") -> {
                        "bpmd"
                    }
                    upperName.startsWith("SWB") -> {
                        "wsa"
                    }
                    upperName.startsWith("OBVERO-SCALEA") -> {
                        "scalea"
                    }
                    upperName.startsWith("OBVERO-THERMOA") -> {
                        "thermoa"
                    }
                    upperName.startsWith("HEARTRATE SCALE") -> {
                        "scaleb"
                    }
                    upperName.startsWith("CONTOUR") -> {
                        "glucoa"
                    }
                    upperName.startsWith("E80") -> {
                        "wea"
                    }
                    upperName.startsWith("KUMOWE") -> {
                        "web"
                    }
                    upperName.startsWith("M18 PLUS") || upperName.startsWith("E90") -> {
                        "wec"
                    }
                    upperName.startsWith("CHECKME") -> {
                        "holta"
                    }
                    upperName.startsWith("BP2") -> {
                        "bpme"
                    }
                    upperName.startsWith("VBEAT") -> {
                        "holtb"
                    }
                    upperName.contains("352") -> {
                        "scalec"
                    }
                    upperName.contains("651") -> {
                        "bpmf"
                    }
                    upperName.contains("201") -> {
                        "thermob"
                    }
                    upperName.contains("FORA") -> {
                        "thermoc"
                    }
                    upperName.contains("NONIN") -> {
                        "spo2c"
                    }
                    upperName.startsWith("METER+") -> {
                        "glucoc"
                    }
                    upperName.contains("987B") -> {
                        "pedoa"
                    }
                    upperName.contains("SM") -> {
                        "spiroa"
                    }
                    upperName.contains("HR03") -> {
                        "holtc"
                    }
                    else -> {
                        // Unsupported
                        ""
                    }
                }
            }
        }
        // An empty model is logged as isSupport=false, and callers treat it the same way.
        Timber.i("device_name=$deviceName found model=$model isSupport=${model.isNotEmpty()}")
        return model
    }

    private fun isBluetoothBP(manufacturerData: String): String {
        if (manufacturerData.isNotEmpty()) {
            // This upper-cases with the default locale, unlike the name check, which uses
            // Locale.ROOT. The result is compared with the uppercase constants above.
            val reId = truncateReserveId(manufacturerData).uppercase(Locale.getDefault())
            when (reId) {
                // Only this value moves the result away from bpmc. Empty data, the two arm values
                // and any unknown value all give bpmc.
                THERMOA_MFG -> {
                    return "thermoa"
                }
                BPM_ARM_B_MFG -> {
                    return "bpmc"
                }
                BPM_ARM_A_MFG -> {
                    return "bpmc"
                }
            }
        }
        return "bpmc"
    }

    /**
     * Gets reserve id of healthcare device: the manufacturer data without its first
     * [DEVICE_INFO_BEGIN_INDEX] characters.
     *
     * @param manufacturerData String
     * @return String
     */
    private fun truncateReserveId(manufacturerData: String): String =
        manufacturerData.substring(DEVICE_INFO_BEGIN_INDEX)

    /**
     * Check whether the scanned device has a supported model
     */
    fun isSupport(scanResult: ScanResult): Boolean {
        // The name is not trimmed here, while buildHealthDevice trims it. Exact-name matches such
        // as "BPM" therefore fail here for a name with surrounding spaces.
        val deviceName = scanResult.bleDevice.name ?: return false
        if (deviceName.isEmpty()) return false
        val manufacturerData = parseManufacturerData(scanResult)
        return detectModel(deviceName, manufacturerData).isNotEmpty()
    }

    /**
     * From the BLE result, create, configure and return the HealthDevice; null when the model is unsupported
     */
    fun buildHealthDevice(scanResult: ScanResult, userAuth: UserAuth): HealthDevice? {
        // Trimming before detection also fixes the deviceName that is stored and the substrings
        // taken from it below.
        val deviceName = scanResult.bleDevice.name?.trim() ?: return null
        val manufacturerData = parseManufacturerData(scanResult)
        val model = detectModel(deviceName, manufacturerData)

        // An empty or unknown model finds no hardware and ends the build with null.
        val hardware = HardwareMapper.get(model) ?: return null

        val type = hardware.type
        val hwid = scanResult.bleDevice.macAddress
        val rssi = scanResult.rssi
        val brand = hardware.name
        val user = userAuth.userId()
        val manufacturer = hardware.manufacturer
        // This is the default identifier, derived from the MAC address. The glucoa and pedoa
        // branches replace it only when their generated hwid is not empty.
        var hwIdentifier = CryptoHelper.getNumberHwid(hwid)

        // Extract the device metadata, if is needed
        var deviceMetadata: String? = null
        // glucoa names start with the seven-character prefix matched in detectModel, so
        // substring(7) keeps the rest of the name as the device metadata.
        if (model == "glucoa") {
            deviceMetadata = deviceName.substring(7)
            val glucoaHwid = CryptoHelper.generateHwid(deviceMetadata)
            if (ObjectUtils.isNotEmpty(glucoaHwid)) {
                hwIdentifier = CryptoHelper.getNumberHwid(glucoaHwid)
            }
        } else if (model == "pedoa") {
            // This takes the text after the last space. For a name "ABC 987B 0042" the metadata is
            // "0042"; a name with no space is kept whole.
            deviceMetadata = deviceName.split(" ").last()
            val pedoaHwid = CryptoHelper.generateHwid(deviceMetadata)
            if (ObjectUtils.isNotEmpty(pedoaHwid)) {
                hwIdentifier = CryptoHelper.getNumberHwid(pedoaHwid)
            }
        }
        val healthDevice = HealthDevice(
            hwIdentifier = hwIdentifier,
            type = type,
            model = model,
            hwid = hwid,
            rssi = rssi,
            name = brand,
            userId = user,
            manufacturer = manufacturer,
            metadata = manufacturerData,
            deviceName = deviceName,
            status = Status.ACTIVE,
            capabilitiesManual = GsonProvider.get().toJson(hardware.capabilities)
        ).apply {
            // This overwrites the manufacturer data given to the constructor. For any model other
            // than glucoa or pedoa, metadata therefore ends up null.
            metadata = deviceMetadata
        }


        // Holter type exception
        if (healthDevice.model == "holta") {
            // This runs last so that it replaces the MAC-based hwid and hwIdentifier set above.
            modifyHolterADevice(healthDevice)
        }

        return healthDevice
    }

    /**
     * Set the device hwid to AE:AE:AE:00:XX:YY where, from the device name after its 7th character
     * with surrounding whitespace removed:
     * XX: the first 2 characters
     * YY: the rest
     * @param device HealthDevice
     */
    private fun modifyHolterADevice(device: HealthDevice) {
        // Throws if the device name is null. When fewer than 2 characters remain after trimming
        // from index 7, the device keeps its MAC-based hwid.
        val deviceName: String = device.deviceName!!
        // The first seven characters are the prefix that detectModel matched. For the name
        // "Checkme 12345", hw is "12345" and the new hwid becomes "AE:AE:AE:00:12:345".
        val hw: String = deviceName.substring(7).trim { it <= ' ' }
        if (hw.length < 2) return
        val newHardwareId = String.format("AE:AE:AE:00:%s:%s", hw.substring(0, 2), hw.substring(2))
        device.hwid = newHardwareId
        // The identifier is recomputed from the new hwid so that the two stay consistent.
        device.hwIdentifier = CryptoHelper.getNumberHwid(newHardwareId)
    }

    /** Parse device MFG (Advertising) information  */
    private fun parseManufacturerData(scanResult: ScanResult): String {
        var manufacturerData = ""
        val manufacturerSpecificData = scanResult.scanRecord.manufacturerSpecificData
        // With no manufacturer entries the result is the empty string, which isBluetoothBP handles
        // by returning bpmc.
        val size = manufacturerSpecificData.size()
        if (size <= 0) {
            return manufacturerData
        }
        var i = 0
        // Each entry with data overwrites manufacturerData, so with several manufacturer IDs only
        // the last non-null entry, in SparseArray key order, is returned.
        while (true) {
            val manufacturerId: Int = manufacturerSpecificData.keyAt(i)
            val data: ByteArray? = scanResult.scanRecord.getManufacturerSpecificData(manufacturerId)
            if (data != null) {
                var dataToShow = ByteArray(data.size + 2)
                // The 16-bit manufacturer ID is put in front of the payload low byte first, so an
                // ID of 0x1234 gives the bytes 0x34 0x12 before the data bytes.
                dataToShow[0] = (manufacturerId and 0xFF).toByte()
                dataToShow[1] = ((manufacturerId shr 8) and 0xFF).toByte()
                System.arraycopy(data, 0, dataToShow, 2, data.size)
                manufacturerData = MessageHelper.bytesToHexString(dataToShow)
            }
            i++
            if (i >= size) return manufacturerData
        }
    }

    /**
     * Check device that is active and by type, can auto pilot
     * @param device HealthDevice?
     * @return Boolean
     */
    fun isDeviceSupportAutoPilot(device: HealthDevice?): Boolean {
        // A null device, or one with any status other than ACTIVE, is never eligible, whatever its
        // type.
        return if (device != null && device.status == Status.ACTIVE) {
            SUPPORT_AUTO_PILOT_TYPES.contains(device.type)
        } else {
            false
        }
    }

    fun buildDexcomDevice(id: String?, userAuth: UserAuth): HealthDevice {
        Timber.i("buildDexcomDevice: %s", id)
        // Every device built here shares this hwid, so all of them get the same hwIdentifier.
        val hwid = "de:c0:00:00:de:c0"
        // The identifier is computed from the lowercase string, while the stored hwid is
        // upper-cased below.
        val hwIdentifier = CryptoHelper.getNumberHwid(hwid)
        // An instance is created only to read its capabilities, which are stored as JSON.
        val dexcom = GLUCOSEB_Dexcom()
        return HealthDevice(
            hwIdentifier = hwIdentifier,
            model = "glucob",
            hwid = hwid.uppercase(Locale.ROOT),
            rssi = -1,
            name = "glucob".uppercase(Locale.ROOT),
            userId = userAuth.userId(),
            type = DeviceConstants.Types.CLOUD_GLUCOSE,
            manufacturer = "Dexcom",
            metadata = id,
            deviceName = "Dexcom G6",
            status = Status.ACTIVE,
            capabilitiesManual = GsonProvider.get().toJson(dexcom.capabilities)
        )
    }

    /**
     * Returns null instead of throwing when anything in the build fails, including a null userId
     * or hwid caught through requireNonNull.
     */
    fun buildBYODDevice(
        deviceName: String?,
        userAuth: UserAuth,
        capabilities: List<CapabilitiesEntity>,
    ): HealthDevice? {
        try {
            val unixTime = System.currentTimeMillis()
            // The user ID plus the current time in milliseconds makes the seed differ on each
            // call. The seed is also stored as the metadata.
            val data = userAuth.userId() + "-byod-" + unixTime
            val hwid = CryptoHelper.generateHwid(data)
            // Unlike the other builders, the identifier here comes from getDeviceID and not from
            // getNumberHwid.
            val id = CryptoHelper.getDeviceID(Objects.requireNonNull(hwid))
            return HealthDevice(
                hwIdentifier = id,
                model = "byod",
                hwid = hwid.uppercase(Locale.ROOT),
                rssi = -1,
                name = "byod".uppercase(Locale.ROOT),
                userId = Objects.requireNonNull(userAuth.userId()),
                type = DeviceConstants.Types.MANUAL,
                manufacturer = "BYOD",
                metadata = data,
                deviceName = deviceName,
                status = Status.ACTIVE,
                capabilitiesManual = GsonProvider.get().toJson(capabilities)
            )
        } catch (e: Exception) {
            // Only the message is logged; the caller learns of the failure only through the null
            // result.
            Timber.w("can not build byod device. %s", e.message)
        }
        return null
    }
}
