/*
 * Holds the string and number codes shared by the device code: model codes stored in
 * HealthDevice.model and produced by model detection, status, type and specimen codes,
 * confirm-sync answers and display names. getAllTypes is the only logic here, and it picks a type
 * list from two flags.
 */
package com.obvero.rpm.devices

object DeviceConstants {
    /** device models */
    object Models {
        const val GLUCOA = "glucoa"
        const val GLUCOB = "glucob" //dexcom over cloud
        const val GLUCOC = "glucoc"
        const val GLUCOD = "glucod"
        const val PEDOA = "pedoa"
        const val SPIROA = "spiroa" //MIR Spirobank Smart

        const val HOLTA = "holta"
        const val HOLTB = "holtb"
        const val HOLTC = "holtc"

        const val BPMA = "bpma"
        const val BPMB = "bpmb"
        const val BPMC = "bpmc"
        const val BPMD = "bpmd"
        const val BPME = "bpme"
        const val BPMF = "bpmf" //A&D UA-651BLE

        const val SPO2A = "spo2a"
        const val SPO2B = "spo2b"
        const val SPO2C = "spo2c" //NONIN 3230

        const val SCALEA = "scalea"
        const val SCALEB = "scaleb"
        const val SCALEC = "scalec" //A&D UC-352BLE

        const val THERMOA = "thermoa"
        const val THERMOB = "thermob"
        const val THERMOC = "thermoc" //FORA IR20b

        const val WTA = "wta"
        const val WTB = "wtb"
        const val WTC = "wtc"

        const val WEA = "wea"
        const val WEB = "web"
        const val WEC = "wec"

        const val WSA = "wsa"
        const val WVA = "wva"
        const val WVB = "wvb"

        const val BYOD = "byod" //Bring your own device
    }

    /**
     * These are the values kept in HealthDevice.status; the device builders always set ACTIVE, and
     * auto pilot support requires it.
     */
    object Status {
        const val ACTIVE = "active"

        const val DISABLED = "disabled"

        const val REMOVED = "removed"
    }

    /**
     * These are integer answer codes; NOT_CONFIRM uses -1 so that "no answer yet" stays apart from
     * the 0 and 1 answers.
     */
    object ConfirmSyncStatus {
        const val NOT_CONFIRM = -1
        const val ANSWER_NO = 0
        const val ANSWER_YES = 1
    }

    object Types {
        const val BPM = "bpm"
        const val SPO2 = "spo2"
        const val SCALE = "scale"
        const val THERMO = "thermo"
        const val PEDOMETER = "pedometer"
        const val PHYSICAL_GLUCOSE = "physical_glucose"
        const val CLOUD_GLUCOSE = "cloud_glucose"
        const val HOLTER = "holter"
        const val SPIROMETER = "spirometer"
        const val BAND = "band"
        const val MANUAL = "manual"

        /**
         * A new list is built on each call, so callers may change it. The list order follows the
         * branch. With isVaProduct true it always has 7 types, with no BAND or HOLTER, whatever
         * isRealDeviceOnly is. Otherwise it has 9, and CLOUD_GLUCOSE and MANUAL are appended only
         * when isRealDeviceOnly is false, so getAllTypes(false, false) gives 11.
         */
        fun getAllTypes(isVaProduct: Boolean, isRealDeviceOnly: Boolean): ArrayList<String>{
            val t = if (isVaProduct) arrayListOf(SCALE, SPO2, BPM, THERMO, PHYSICAL_GLUCOSE, PEDOMETER,
                SPIROMETER) else arrayListOf(BAND, SCALE, SPO2, BPM, THERMO,PHYSICAL_GLUCOSE, HOLTER, PEDOMETER,
                SPIROMETER)
            if(!isVaProduct && !isRealDeviceOnly){
                t.add(CLOUD_GLUCOSE)
                t.add(MANUAL)
            }
            return t
        }
    }

    object SPECIMEN {
        const val WHOLE_BLOOD = "whole blood"
        const val PLASMA = "plasma"
        const val SERUM = "serum"
    }

    /** the oem name */
    const val OEM = "OEM"

    /**
     * These are display names, one per model constant whose name matches the prefix.
     */
    object VACommonNameDevices {
        const val BPMF_NAME = "A&D UA-651 BLE"
        const val SCALEC_NAME = "A&D UC-352 BLE"
        const val THERMOC_NAME = "FORA IR20b BLE"
        const val SPO2C_NAME = "Nonin 3230 BLE"
        const val GLUCOC_NAME = "Accu Chek® Guide Me"
        const val PEDOA_NAME = "A&D XL-100BLE"
        const val SPIROA_NAME = "MIR Spirobank Smart"
    }
}
