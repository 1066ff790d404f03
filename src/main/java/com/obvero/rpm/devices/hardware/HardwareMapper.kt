/*
 * Maps lowercase model codes to hardware descriptor objects, with helpers that read those
 * descriptors. get looks up a model, and getDelta turns its non-computed capabilities into a
 * JSON-shaped map. getTypeDescription picks a string resource for a descriptor's type value. Each
 * descriptor is created once when the companion initialises and is reused by every lookup.
 */
package com.obvero.rpm.devices.hardware

import com.annimon.stream.Stream
import com.obvero.rpm.R
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.GsonProvider

class HardwareMapper {
    companion object {
        /**
         * Keys are lowercase and case-sensitive. A descriptor's name is usually the key in
         * uppercase, so it finds nothing here unchanged. The property is a public var, so the
         * whole map can be replaced.
         */
        var mapper: Map<String, IHardware> = hashMapOf(
            Pair("wva", WVA_V19()),
            Pair("wvb", WVB_EWatch()),
            Pair("wta", WTA_T1S()),
            Pair("wtb", WTA_T1()),
            Pair("wtc", WTB_T68()),
            Pair("wsa", WSA_SWB()),
            Pair("wea", WEA_E80()),
            Pair("web", WEB_KumoWE()),
            Pair("wec", WEC_E90()),
            Pair("spo2a", SPO2A_BerryMed()),
            Pair("spo2b", SPO2B_Andesfit()),
            Pair("spo2c", SPO2C_Nonin()),
            Pair("bpmb", BPMB_Andesfit()),
            Pair("bpma", BPMA_ObveRo()),
            Pair("bpmc", BPMC_BerryMed()),
            Pair("bpmd", BPMD_ObveRo()),
            Pair("bpme", BPME_ArmfitPlus()),
            Pair("bpmf", BPMF_AND651()),
            Pair("scalea", SCALEA_ObveRo()),
            Pair("scaleb", SCALEB_Lefu()),
            Pair("scalec", SCALEC_AND()),
            Pair("thermoa", THERMOA_Thermometer()),
            Pair("thermob", THERMOB_AND()),
            Pair("thermoc", THERMOC_ForaIr20()),
            Pair("glucob", GLUCOSEB_Dexcom()),
            Pair("glucoa", GLUCOSEA_Contour()),
            Pair("glucoc", GLUCOSEC_AccuChek()),
            Pair("holta", HOLTA_CheckMePro()),
            Pair("holtb", HOLTB_VBeat()),
            Pair("holtc", HOLTC_Spovan()),
            Pair("pedoa", ACTIVITYA_AND()),
            Pair("byod", BYOD()),
            Pair("spiroa", SPIROA_MIR()),
            Pair("glucod", GLUCOSED_TrueMetrix())
        )

        @JvmStatic
        operator fun get(model: String?): IHardware? {
            // Null or unknown models return null, as do uppercase codes such as "GLUCOD".
            return mapper[model]
        }

        fun getDelta(model: String?): Any? {
            val hardware = get(model)
            // An unknown model gives an empty list, so the result is parsed from an empty JSON
            // object rather than being null.
            val capabilities = hardware?.capabilities ?: emptyList()
            // Keys are each entity's first component; a repeated key keeps the value of the last
            // entity in list order.
            val map: MutableMap<Any?, Any?> = HashMap<Any?, Any?>()
            // Map each non-computed capability to its delta
            Stream.of(capabilities)
                .filter { entity -> "computed" != entity!!.component2() }
                .forEach { entity -> map.put(entity!!.component1(), entity.component3()) }

            // Serialising and parsing back replaces the entity values with plain JSON-shaped
            // objects. If either step throws, the caller gets null.
            return try {
                val json: String = GsonProvider.getGsonNumber().toJson(map)
                GsonProvider.getGsonNumber().fromJson(json, Any::class.java)
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Null gives smart_device, and any unlisted type falls through to health_care_device. For
         * example, "holter" gives R.string.holter. The "scale" result depends on
         * DeviceHelper.isVaProduct() at call time.
         */
        fun getTypeDescription(type: String?): Int {
            if (type == null) return R.string.smart_device
            when (type) {
                "pedometer" -> return R.string.pedometer
                "holter" -> return R.string.holter
                "spirometer" -> return R.string.spirometer
                "thermo" -> return R.string.thermo_device_desc
                "bpm" -> return R.string.bpm_device_desc
                "band" -> return R.string.smart_watch
                "scale" -> return if (DeviceHelper.isVaProduct()) R.string.digital_weight_scale else R.string.smart_scale
                "manual" -> return R.string.custom_vital_signs
                "physical_glucose" -> return R.string.physical_glucose
                "cloud_glucose" -> return R.string.cloud_glucose
                "spo2" -> return R.string.spo2_device_desc
            }
            return R.string.health_care_device
        }

        fun getSpecimenSource(model: String?): String {
            // The model is not used; every model has the same specimen source
            return "whole blood"
        }
    }
}
