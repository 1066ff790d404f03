/*
 * Builds and keeps an ordered set of vital-sign display models keyed by integer code, each with a
 * name, icon, unit and value. addVitalSigns and setValue create models through generateViewHolder
 * and record each key in two places: map, which holds the current model, and keyInMap, which fixes
 * the display order. setValue can later replace a stored model with a copy carrying a new reading.
 * toList walks keyInMap to return the models in the order their keys were first added. clear
 * empties both collections together so they stay in step.
 */
package com.obvero.rpm.helper

import android.content.Context
import com.obvero.omh.HealthUnits
import com.obvero.rpm.R
import com.obvero.rpm.data.model.MeasureDataResultModel

class VitalSignDataProvider(val context: Context) {

    /**
     * Keys in the order they were added; toList follows this order, and a key added twice appears
     * twice here.
     */
    val keyInMap: MutableList<Int> = mutableListOf()
    /**
     * Current model for each key; a later add or setValue for the same key replaces the entry
     * rather than adding a second one.
     */
    val map: HashMap<Int, MeasureDataResultModel> = hashMapOf()
    /**
     * Default value for models created without a reading; it is read at each generateViewHolder
     * call, so changing it affects only models built afterwards.
     */
    var placeholder: String = context.getString(R.string.measure_dash_text)
    val size = map.values.size

    fun clear() {
        map.clear()
        keyInMap.clear()
    }

    /**
     * Creates a placeholder model for each code in argument order, e.g. addVitalSigns(1, 3) adds
     * heart rate then blood oxygen, each showing the placeholder.
     */
    fun addVitalSigns(vararg vitalSigns: Int) {
        for (vitalSign in vitalSigns) {
            val vitalSignModel = generateViewHolder(vitalSign)
            addDataItem(vitalSignModel)
        }
    }

    /**
     * Calling this twice with the same key overwrites the map entry but appends the key again, so
     * toList would return that model twice.
     */
    private fun addDataItem(dataItem: MeasureDataResultModel) {
        map[dataItem.key] = dataItem
        keyInMap.add(dataItem.key)
    }

    /**
     * Maps a vital-sign code to a new model with its name, icon and default unit, and a non-null
     * unit overrides the default; nothing is stored here.
     */
    fun generateViewHolder(vitalSign: Int, value: String = placeholder, unit: String? = null): MeasureDataResultModel {
        // Codes 7 and 8 and any code above 19 fall to the last branch, which keeps the given key
        // but reuses the blood oxygen name and icon; e.g. code 7 yields key 7 labelled as blood
        // oxygen.
        return when (vitalSign) {
            1 -> MeasureDataResultModel(
                key = 1,
                name = context.getString(R.string.heart_rate),
                icon = R.drawable.ic_heart_rate,
                unit = unit ?: HealthUnits.BPM.symbol,
                value = value
            )
            2 -> MeasureDataResultModel(
                key = 2,
                name = context.getString(R.string.blood_pressure),
                icon = R.drawable.ic_blood_pressure,
                unit = unit ?: HealthUnits.MM_HG.symbol,
                value = value
            )
            3 -> MeasureDataResultModel(
                key = 3,
                name = context.getString(R.string.blood_oxygen),
                icon = R.drawable.ic_blood_oxygen,
                unit = unit ?: HealthUnits.PERCENT.symbol,
                value = value
            )
            4 -> MeasureDataResultModel(
                key = 4,
                name = context.getString(R.string.body_temperature),
                icon = R.drawable.ic_temperature,
                unit = unit ?: HealthUnits.CELSIUS.symbol,
                value = value
            )
            5 -> MeasureDataResultModel(
                key = 5,
                name = context.getString(R.string.body_weight),
                icon = R.drawable.ic_body_weight,
                unit = unit ?: HealthUnits.KG.symbol,
                value = value
            )
            6 -> MeasureDataResultModel(
                key = 6,
                name = context.getString(R.string.blood_glucose),
                icon = R.drawable.ic_blood_glucose,
                unit = unit ?: HealthUnits.GLUCOSE.symbol,
                value = value
            )
            9 -> MeasureDataResultModel(
                key = 9,
                name = context.getString(R.string.respiratory_rate),
                icon = R.drawable.ic_respiratory_rate,
                unit = unit ?: HealthUnits.BRPM.symbol,
                value = value
            )
            10 -> MeasureDataResultModel(
                key = 10,
                name = context.getString(R.string.pi_value),
                icon = R.drawable.ic_blood_pressure,
                unit = unit ?: HealthUnits.PERCENT.symbol,
                value = value
            )

            11 -> MeasureDataResultModel(
                key = 11,
                name = context.getString(R.string.step),
                icon = R.drawable.ic_step_count,
                unit = unit ?: HealthUnits.STEPS.symbol,
                value = value
            )

            12 -> MeasureDataResultModel(
                key = 12,
                name = context.getString(R.string.peak_flow),
                icon = R.drawable.ic_spirometer,
                unit = unit ?: HealthUnits.LITER.symbol,
                value = value
            )
            14 -> MeasureDataResultModel(
                key = 14,
                name = context.getString(R.string.peak_flow_fev1),
                icon = R.drawable.ic_spirometer,
                unit = unit ?: HealthUnits.LITER.symbol,
                value = value
            )
            15 -> MeasureDataResultModel(
                key = 15,
                name = context.getString(R.string.peak_flow_fev6),
                icon = R.drawable.ic_spirometer,
                unit = unit ?: HealthUnits.LITER.symbol,
                value = value
            )
            13 -> MeasureDataResultModel(
                key = 13,
                name = context.getString(R.string.peak_flow_fvc),
                icon = R.drawable.ic_spirometer,
                unit = unit ?: HealthUnits.LITER.symbol,
                value = value
            )
            16 -> MeasureDataResultModel(
                key = 16,
                name = context.getString(R.string.peak_flow_fev1byfvc),
                icon = R.drawable.ic_spirometer,
                unit = unit ?: HealthUnits.PERCENT.symbol,
                value = value
            )
            17 -> MeasureDataResultModel(
                key = 17,
                name = context.getString(R.string.peak_flow_fef2575),
                icon = R.drawable.ic_spirometer,
                unit = unit ?: HealthUnits.LITER_PER_SECOND.symbol,
                value = value
            )
            18 -> MeasureDataResultModel(
                key = 18,
                name = context.getString(R.string.peak_flow_pef),
                icon = R.drawable.ic_spirometer,
                unit = unit ?: HealthUnits.LITER_PER_SECOND.symbol,
                value = value
            )
            19 -> MeasureDataResultModel(
                key = 19,
                name = context.getString(R.string.peak_flow_fet),
                icon = R.drawable.ic_spirometer,
                unit = unit ?: HealthUnits.SECONDS.symbol,
                value = value
            )
            else -> MeasureDataResultModel(
                key = vitalSign,
                name = context.getString(R.string.blood_oxygen),
                icon = R.drawable.ic_blood_oxygen,
                unit = unit ?: HealthUnits.BPM.symbol,
                value = value
            )
        }
    }

    /**
     * Builds a new list rather than returning map.values, so the order follows keyInMap and not
     * the hash order of the map.
     */
    fun toList(): List<MeasureDataResultModel> {
        val list = mutableListOf<MeasureDataResultModel>()
        for (key in keyInMap) {
            // Skips any key that has no map entry.
            val item = map[key] ?: continue
            list.add(item)
        }
        return list
    }

    /**
     * A key not yet present gets a new model with this value and its default unit, and the key is
     * appended to the order; an existing key keeps its name, icon and unit and only its value
     * changes. For example, setValue(1, "72") on an empty provider adds heart rate showing 72 in
     * BPM.
     */
    fun setValue(key : Int, value: String) {
        if (!map.containsKey(key) || map[key] == null) {
            map[key] = generateViewHolder(key, value)
            keyInMap.add(key)
        }
        // Runs for new keys as well, so a freshly created model is copied once more with the same
        // value.
        val mapModel = map[key]
        if (mapModel != null) {
            map[key] = mapModel.copy(
                    value = value
            )
        }
    }

    /**
     * Works like the two-argument form but also replaces the unit, so a stored reading can switch
     * to whatever unit symbol is passed.
     */
    fun setValue(key: Int, value: String, unit: String) {
        if (!map.containsKey(key) || map[key] == null) {
            map[key] = generateViewHolder(key, value, unit)
            keyInMap.add(key)
        }
        val mapModel = map[key]
        if (mapModel != null) {
            map[key] = mapModel.copy(
                value = value,
                unit = unit
            )
        }
    }

}
