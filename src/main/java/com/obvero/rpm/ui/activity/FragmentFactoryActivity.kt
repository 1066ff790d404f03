/*
 * The title and fragment key come from the launching intent, and the key is looked up in a fixed
 * table of class names. The fragment manager's FragmentFactory builds that class, and it is placed
 * in the toolbar layout's container. The fragment is created only on a first creation. After a
 * rotation or process restore, the fragment manager brings back the existing fragment with its
 * arguments.
 */
package com.obvero.rpm.ui.activity

import android.os.Bundle
import com.obvero.rpm.databinding.ActivityToolbarBinding
import com.obvero.rpm.ui.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts one screen picked by the "fragment_name" extra (each fragment's CODE); every other extra is
 * handed on to the fragment as its arguments.
 */
@AndroidEntryPoint(BaseActivity::class)
class FragmentFactoryActivity : Hilt_FragmentFactoryActivity() {

    lateinit var binding: ActivityToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An absent title extra leaves the activity's default title.
        intent.getStringExtra("activity_title")?.let { title = it }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // On recreation the fragment manager restores the fragment it already holds, so none is
        // built again.
        if (savedInstanceState == null) {
            // A missing or unknown key closes the activity with nothing shown.
            val className = FRAGMENTS[intent.getStringExtra("fragment_name")] ?: run {
                finish()
                return
            }
            // instantiate loads the class by name, so with the default factory the class must
            // exist and have a public no-argument constructor.
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
            // All extras are passed on, including fragment_name and activity_title themselves.
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(binding.fragment.id, fragment).commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow acts like back, closing this activity when nothing else is stacked.
        onBackPressed()
        return true
    }

    companion object {
        private const val UI = "com.obvero.rpm.ui"

        /**
         * Keys are what callers put in fragment_name, and they are not always the class's simple
         * name. SyncHistoryFragmentBp, SyncTemperatureFragment, NewReminderFragment and
         * VitalSignCustomFragment each map to a differently named class. The values are full class
         * names resolved only at runtime, so moving or renaming a fragment class means updating
         * its entry here.
         */
        private val FRAGMENTS = mapOf(
            "PermissionsFragment" to "$UI.permissions.PermissionsFragment",
            "DevicePreviewFragment" to "$UI.device_preview.DevicePreviewFragment",
            "DeviceSettingsFragment" to "$UI.device_settings.DeviceSettingsFragment",
            "AssetWebViewFragment" to "$UI.asset_webview.AssetWebViewFragment",
            "UpdateProfileFragment" to "$UI.profile_update.UpdateProfileFragment",
            "DmpSetupFragment" to "$UI.dmp.DmpSetupFragment",
            "DeviceManualInputFragment" to "$UI.device_manual_input.DeviceManualInputFragment",
            "CalibrationFragment" to "$UI.watch_calibration.CalibrationFragment",
            "MeasureSPO2CalibFragment" to "$UI.calib_spo2.MeasureSPO2CalibFragment",
            "HolterCalibFragment" to "$UI.calib_holter.HolterCalibFragment",
            "CalibrationSPO2Fragment" to "$UI.calib_input_bp.CalibrationSPO2Fragment",
            "MeasureBPMFragment" to "$UI.measure_bpm.MeasureBPMFragment",
            "MeasureSPO2Fragment" to "$UI.measure_spo2.view.MeasureSPO2Fragment",
            "MeasureBodyTemperatureFragment" to "$UI.measure_thermometer.MeasureBodyTemperatureFragment",
            "MeasureScaleFragment" to "$UI.measure_scale.MeasureScaleFragment",
            "MeasureGlucoseFragment" to "$UI.measure_glucose.MeasureGlucoseFragment",
            "MeasureWatchFragment" to "$UI.measure_watch.MeasureWatchFragment",
            "MeasureECGFragment" to "$UI.measure_ecg.MeasureECGFragment",
            "MeasureHolterFragment" to "$UI.measure_holter.MeasureHolterFragment",
            "MeasureVBeatFragment" to "$UI.measure_vbeat.MeasureVBeatFragment",
            "PedometerFragment" to "$UI.measure_pedometer.PedometerFragment",
            "SpirometerFragment" to "$UI.measure_spirometer.SpirometerFragment",
            "SyncContureOneHistoryFragment" to "$UI.sync_conture_one.SyncContureOneHistoryFragment",
            "SyncE80Fragment" to "$UI.sync_e80.SyncE80Fragment",
            "SyncHolterFragment" to "$UI.sync_holter.SyncHolterFragment",
            "SyncVBeatFragment" to "$UI.sync_vbeat.SyncVBeatFragment",
            "SyncHistoryFragmentBp" to "$UI.sync_bp_history.SyncBPMHistoryFragment",
            "SyncTemperatureFragment" to "$UI.sync_fora_ir20.SyncForaIr20Fragment",
            "ReminderFragment" to "$UI.reminder.ReminderFragment",
            "NewReminderFragment" to "$UI.reminder.ReminderCreateFragment",
            "BYODDeviceListFragment" to "$UI.byod_device.view.BYODDeviceListFragment",
            "VitalSignCustomFragment" to "$UI.byod_device.view.AddBYODDeviceFragment"
        )
    }
}
