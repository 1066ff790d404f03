/*
 * Shows body-composition readings, one row per BodyProperty, which holds a display string, a label
 * string resource and an icon drawable. updateResult turns a ScaleResponse and a PeopleGeneral
 * into a fixed, ordered set of fifteen rows, formatting each value with StringHelper or
 * LocalizedUnit. It then passes the rows to updateDevices, which swaps mList and redraws
 * everything. onBindViewHolder reads each row positionally and tints its icon with the primary
 * color, which is resolved once when the adapter is built.
 */
package com.obvero.rpm.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.obvero.omh.HealthUnits
import com.obvero.rpm.R
import com.obvero.rpm.data.model.BodyProperty
import com.obvero.rpm.data.model.PeopleGeneral
import com.obvero.rpm.devices.device_api.scale.ScaleResponse
import com.obvero.rpm.devices.device_api.scale.uni.UniScaleResponse
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.VitalSignValidator
import com.obvero.rpm.helper.units.LocalizedUnit

class BodyPropertiesAdapter(val context: Context, val localizedUnit: LocalizedUnit) : RecyclerView.Adapter<BodyPropertiesAdapter.HealthDeviceViewHolder>() {
    /**
     * Resolved once against the context's theme, so each bind reuses the same color int instead of
     * looking it up again.
     */
    private val primaryColor = ResourcesCompat.getColor(context.resources, R.color.primaryColor, context.theme)
    var mList: List<BodyProperty> = ArrayList()

    /**
     * Keeps a reference to the caller's list without copying it, then rebinds every row because no
     * diffing is done.
     */
    fun updateDevices(data: List<BodyProperty>) {
        mList = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HealthDeviceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_body_property, parent, false)
        return HealthDeviceViewHolder(view)
    }

    override fun onBindViewHolder(holder: HealthDeviceViewHolder, position: Int) {
        // Positional destructuring: the first component is the formatted value, the second is the
        // label resource and the third is the icon. Reordering BodyProperty's constructor
        // parameters would silently swap what lands in each view.
        val (name, name1, resId) = mList[position]

        //icon color
        holder.ivLevelType.imageTintList = ColorStateList.valueOf(primaryColor)

        // The label comes from the resource id, while the measured value goes into tvFatKey.
        holder.tvFatName.text = context.getString(name1)
        holder.tvFatKey.text = name
        holder.ivLevelType.setImageResource(resId)
    }

    override fun getItemCount() = mList.size

    /**
     * Row order on screen is the insertion order below. Most values come from people; only body
     * weight and heart rate are read from record.
     */
    fun updateResult(record: ScaleResponse, people: PeopleGeneral) {
        val list = ArrayList<BodyProperty>()
        list.add(BodyProperty(StringHelper.formatDouble(people.htBMI), R.string.bmi, R.drawable.home_ic_bmi_1))
        list.add(BodyProperty(StringHelper.format("%s %s", StringHelper.formatDouble(people.htBodyfatPercentage), HealthUnits.PERCENT), R.string.body_fat_percent, R.drawable.icon_body_fat))
        list.add(BodyProperty(localizedUnit.getDisplayWeightWithUnit(people.htMuscleKg), R.string.muscle_mass, R.drawable.icon_muscle_mass))
        list.add(BodyProperty(StringHelper.format("%s %s", StringHelper.formatDouble(people.htWaterPercentage), HealthUnits.PERCENT), R.string.body_water, R.drawable.icon_body_water))
        list.add(BodyProperty(people.htVFAL.toString(), R.string.visceral_fat, R.drawable.icon_visceral_fat))
        list.add(BodyProperty(localizedUnit.getDisplayWeightWithUnit(people.htBoneKg), R.string.bone_mass, R.drawable.icon_bone_mass))
        list.add(BodyProperty(StringHelper.format("%s %s", people.htBMR.toString(), HealthUnits.KCAL), R.string.bmr, R.drawable.icon_bmr))
        list.add(BodyProperty(StringHelper.format("%s %s", StringHelper.formatDouble(people.htProteinPercentage), HealthUnits.PERCENT), R.string.protein, R.drawable.icon_protein))
        // Fat level
        list.add(BodyProperty(StringHelper.formatDouble(people.htBMI), R.string.fat_level, R.drawable.icon_fat_level))
        // Subcutaneous fat is not read directly. UniScaleResponse.countVFPercentage derives it
        // from the body fat percentage.
        list.add(BodyProperty(StringHelper.format("%s %s", StringHelper.formatDouble(UniScaleResponse.countVFPercentage(people.htBodyfatPercentage)), HealthUnits.PERCENT), R.string.subcutaneous_fat, R.drawable.icon_subcutaneous_fat))
        // Unlike the weight rows, lean body mass is always shown in kilograms with HealthUnits.KG
        // and does not go through localizedUnit.
        list.add(BodyProperty(StringHelper.format("%s %s", StringHelper.formatDouble(people.leanBodyMass), HealthUnits.KG), R.string.lean_body_mass, R.drawable.icon_lean_body_mass))
        list.add(BodyProperty(UniScaleResponse.getBodyType(context, people.htBodyType), R.string.body_type, R.drawable.icon_body_type))
        list.add(BodyProperty(localizedUnit.getDisplayWeightWithUnit(people.htIdealWeightKg), R.string.standard_weight, R.drawable.icon_body_weight))
        list.add(BodyProperty(localizedUnit.getDisplayWeightWithUnit(record.weight), R.string.body_weight, R.drawable.icon_body_weight))

        // heart rate
        val hrValue = if(VitalSignValidator.isValidHeartRate(record.heartRate))
            // A valid reading is printed raw, followed by the BPM symbol, using String.format
            // rather than StringHelper. Any reading that VitalSignValidator rejects is shown as
            // "---" instead.
            String.format("%s %s", record.heartRate, HealthUnits.BPM.symbol)
        else "---"

        list.add(BodyProperty(hrValue, R.string.heart_rate, R.drawable.ic_heart_rate))
        updateDevices(list)
    }

    /**
     * The views are looked up once per holder. The !! calls make a missing id in
     * item_body_property fail at creation time rather than at bind time.
     */
    class HealthDeviceViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        var ivLevel: ImageView
        var tvFatKey: TextView
        var tvFatName: TextView
        var ivLevelType: ImageView

        init {
            ivLevel = root.findViewById<ImageView>(R.id.iv_level)!!
            tvFatKey = root.findViewById<TextView>(R.id.tv_fat_key)!!
            tvFatName = root.findViewById<TextView>(R.id.tv_fat_name)!!
            ivLevelType = root.findViewById<ImageView>(R.id.iv_level_type)!!
        }
    }
}
