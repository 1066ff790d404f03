package com.obvero.rpm.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.WatchCalibration
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.GsonProvider
import com.obvero.rpm.helper.MessageHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Represents a health device in the local database.
 *
 * A device is unique per hwIdentifier, userId and model (see [CREATE_HISTORY_INDEX]).
 *
 * ## Foreign Key Relationship
 *
 * userId references UserProfile(userId) with:
 * - ON_DELETE_CASCADE: When user is deleted, their devices are deleted
 * - ON_UPDATE_CASCADE: When userId changes, devices follow
 *
 * @property hwIdentifier Hardware identifier as Long (MAC address converted to number)
 * @property type Device type
 * @property model Device model code
 * @property hwid Hardware identifier as MAC string (part of the primary key)
 * @property rssi Signal strength
 * @property name Display name for the device
 * @property userId Reference to owner's UserProfile.userId
 * @property manufacturer Manufacturer string
 * @property manufacturerData Manufacturer data
 * @property deviceName Device name
 * @property password Device password (default: "0000")
 * @property measureInterval Measure interval (default: 10)
 *
 * @see UserProfile for the owner of this device
 * @see HardwareMapper for model-specific deltas
 */
@Entity(
    tableName = HealthDevice.TABLE_NAME,
    primaryKeys = ["hwid"],
    indices = [Index(value = ["hwid", "user_id"], unique = true), Index(value = ["hw_identifier", "user_id", "model"], unique = true)]
)
data class HealthDevice(
    @ColumnInfo(name = "hw_identifier") var hwIdentifier: Long,
    @ColumnInfo(name = "type") var type: String?,
    @ColumnInfo(name = "model") var model: String?,
    var hwid: String,
    @ColumnInfo(name = "rssi") var rssi: Int,
    var name: String? = null,
    @ColumnInfo(name = "user_id") var userId: String? = null,
    var manufacturer: String? = null,
    var manufacturerData: String? = null,
    var deviceName: String? = null,
    var password: String? = "0000",
    var measureInterval: Int = DEFAULT_MEASURE_INTERVAL,
    @ColumnInfo(name = "syncPending") var syncPending: Boolean = true,
    @ColumnInfo(name = "updatedAt") var updatedAt: Long? = null,
    @ColumnInfo(name = "metadata") var metadata: String? = null,
    var status: String? = "active",
    var lastSync: Long = 0L,
    var watchCalib: WatchCalibration? = null,
    var pairedAt: Long = System.currentTimeMillis(), // Initialize on creation
    var capabilitiesManual: String? = null,
    var askToSyncOldData: Int = -1
) {

    /** Returns a JSON representation of this device. */
    override fun toString(): String {
        // Serialises every field, including password.
        return Gson().toJson(this)
    }

    /**
     * Returns the appropriate identifier for display based on device model.
     * 
     * For the glucoa and pedoa models, converts the numeric hwIdentifier to MAC format.
     * For other devices, returns the MAC hwid.
     * 
     * @return MAC-formatted string for display
     */
    fun getDisplayHwid(): String {
        // For these models the display id is built from hwIdentifier and is empty when conversion
        // returns null; hwid is not used.
        return when (model) {
            "glucoa", "pedoa" ->
                MessageHelper.convertToMac(hwIdentifier) ?: ""
            else -> hwid
        }
    }

    /**
     * Converts the MAC address string to a numeric Long representation.
     * 
     * Each octet of the 6-byte MAC is shifted and added to create a unique number.
     * Throws IllegalArgumentException if the address is not a valid MAC format.
     * 
     * @return Long representation of the MAC address
     */
    fun getNumberHwid(): Long {
        // Worked example: "00:00:00:00:01:02" gives (1 shl 8) + 2 = 258; six octets of 8 bits fit
        // in 48 bits, so the Long never overflows.
        val parts = hwid.split(":".toRegex()).toTypedArray()
        require(parts.size == ETHER_ADDR_LEN) { "$hwid was not a valid MAC address" }
        var result: Long = 0
        for (item in parts) {
            // toInt(16) throws NumberFormatException, not IllegalArgumentException's require
            // message, on a non-hex octet; it accepts a leading sign, hence the range check below.
            val `val` = item.toInt(16)
            require(!(`val` < 0 || 255 < `val`)) { "$hwid was not a valid MAC address" }
            result = (result shl 8) + `val`
        }
        return result
    }

    /**
     * Checks equality based on core identifying fields only.
     * 
     * Uses hwid, userId, model, and name for comparison rather than all fields.
     */
    override fun equals(other: Any?): Boolean {
        // Equality uses hwid, userId, model and name only; the table key is hwid plus user_id, so
        // two rows with the same key but different name or model compare unequal.
        if (other !is HealthDevice) return false
        return other.hwid == hwid && other.userId == userId &&
                other.model == model && other.name == name
    }

    /**
     * Computes hash code based on core identifying fields only.
     * 
     * Uses the same fields as equals().
     */
    override fun hashCode(): Int {
        var result = hwid.hashCode()
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (model?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }


    // Returns null for a missing model and, for byod, when the map cannot round-trip through JSON;
    // the byod path throws if capabilitiesManual is null or not a JSON array.
    fun getDelta(): Any? {
        if (model == null) {
            return null
        }
        if(model == "byod") {
            var listCapabilities = Gson().fromJson(capabilitiesManual!!, object : TypeToken<ArrayList<CapabilitiesEntity>>() {}.type) as ArrayList<CapabilitiesEntity>
            var map = mutableMapOf<Any, Any>()
            for (i in listCapabilities) {
                // Computed capabilities are skipped; a later entry with the same vitalSign
                // overwrites an earlier one.
                if(i.type != "computed") {
                    map[i.vitalSign] = i.ts
                }
            }
            return try {
                // Round-trips through gsonNumber so the result has that Gson's number types rather
                // than the raw ts values.
                val jsonString = GsonProvider.getGsonNumber().toJson(map)
                GsonProvider.getGsonNumber().fromJson(jsonString, Any::class.java)
            } catch (e: Exception) {
                null
            }
        }else{
            return HardwareMapper.getDelta(model!!)
        }
    }

    companion object {
        /** Room table name */
        const val TABLE_NAME = "healthdevice"

        /** SQL for creating the unique index on hw_identifier, user_id and model. */
        const val CREATE_HISTORY_INDEX =
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_${TABLE_NAME}_hw_identifier_user_id_model` ON `$TABLE_NAME` (`hw_identifier`, `user_id`, `model`)"

        /** Default measurement interval */
        private const val DEFAULT_MEASURE_INTERVAL = 10

        /** Standard MAC address length in bytes (6 octets) */
        private const val ETHER_ADDR_LEN = 6
    }
}
