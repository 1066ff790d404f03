/*
 * Defines the actions a device screen can offer as enum constants. Each constant pairs a label
 * string resource, an icon drawable and an optional click handler. The handlers are private
 * singleton objects in the companion. Every handler except OpenDexcomApplication builds an
 * explicit Intent for FragmentFactoryActivity and starts it from the clicked view's context. That
 * Intent carries a fragment_name, the device's hwid as device_id and, for measuring screens, an
 * integer measure_type. OpenDexcomApplication instead hands off to another app through a URI,
 * falling back first to an app-store page and then to a warning toast.
 */
package com.obvero.rpm.devices.device_method

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import es.dmoral.toasty.Toasty

/**
 * The three properties are var, and each enum constant is a single instance for the whole process,
 * so assigning one of them on a constant changes it for every holder of that constant. method
 * holds a string resource id, not a function. handler is nullable, so Kotlin forces callers to
 * null-check or use a safe call before invoking onClick.
 */
enum class DeviceMethod(
    var method: Int,
    var icon: Int,
    var handler: OnItemClickListener?
) {
    /**
     * HEART_RATE, BLOOD_PRESSURE, OXY_SATURATION and BODY_TEMPERATURE carry no handler. Each
     * _REALTIME twin shares its label and icon and differs only by a handler that opens the watch
     * measuring screen.
     */
    HEART_RATE(R.string.heart_rate, R.drawable.ic_heart_rate, handler = null),
    HEART_RATE_REALTIME(
        R.string.heart_rate,
        R.drawable.ic_heart_rate,
        handler = NavigateToMeasureHR
    ),
    /**
     * This entry's ordinal is 2 in the current order (HEART_RATE is 0, HEART_RATE_REALTIME is 1).
     * NavigateToMeasureBP and NavigateToAdvancedBP send that ordinal as measure_type. Adding,
     * removing or moving any entry above this one therefore changes the number those screens
     * receive.
     */
    BLOOD_PRESSURE(R.string.blood_pressure, R.drawable.ic_blood_pressure, handler = null),
    BLOOD_PRESSURE_REALTIME(
        R.string.blood_pressure, R.drawable.ic_blood_pressure,
        handler = NavigateToMeasureBP
    ),
    OXY_SATURATION(R.string.oxygen_saturation, R.drawable.ic_blood_oxygen, handler = null),
    OXY_SATURATION_REALTIME(
        R.string.oxygen_saturation, R.drawable.ic_blood_oxygen,
        handler = NavigateToMeasureSPO2
    ),
    BODY_TEMPERATURE(R.string.body_temperature, R.drawable.ic_temperature, handler = null),
    BODY_TEMPERATURE_REALTIME(
        R.string.body_temperature, R.drawable.ic_temperature,
        handler = NavigateToMeasureTemperature
    ),
    /**
     * The _ADVANCED entries open their own fragments rather than the shared watch screen. They
     * still send the same measure_type numbers as their realtime counterparts: 4 for temperature,
     * 3 for oxygen and 2 for blood pressure.
     */
    BODY_TEMPERATURE_ADVANCED(
        R.string.temperature,
        R.drawable.ic_temperature,
        handler = NavigateToThermo
    ),
    OXY_SATURATION_ADVANCED(
        R.string.oxygen_saturation,
        R.drawable.ic_blood_oxygen,
        handler = NavigateToAdvancedSPO2
    ),

    BLOOD_PRESSURE_ADVANCED(
        R.string.blood_pressure, R.drawable.ic_blood_pressure,
        handler = NavigateToAdvancedBP
    ),
    /**
     * Opens the same watch fragment as the realtime entries, but with measure_type 0.
     */
    MEASURE_ALL(
        R.string.measure_all, R.drawable.icons_02,
        handler = NavigateToMeasureAllActivity
    ),

    /**
     * Unlike every other handled entry, this one opens no screen inside the app, and its handler
     * never reads the device it is given.
     */
    CLOUD_DEXCOM_GLUCOSE(
        R.string.open_dexcom, R.drawable.dexcom_logo,
        handler = OpenDexcomApplication
    ),
    BODY_WEIGHT_ADVANCED(
        R.string.body_weight, R.drawable.ic_body_weight,
        handler = NavigateToLefuScale
    ),
    BLOOD_GLUCOSE(
        R.string.blood_glucose, R.drawable.ic_blood_glucose,
        handler = NavigateToGlucose
    ),
    /**
     * The sync entries share the data_sync label and the sync icon, so only the handler tells them
     * apart. None of their handlers put a measure_type extra.
     */
    BLOOD_PRESSURE_SYNC(
        R.string.data_sync, R.drawable.ic_sync,
        handler = NavigateToSyncBPHistory
    ),
    /**
     * HCV_ECG, HOLT_ECG and VBEAT_ECG share the same label, icon and measure_type 7. Each one
     * routes to a different fragment.
     */
    HCV_ECG(
        R.string.ecg, R.drawable.icons_02,
        handler = NavigateToMeasureECG
    ),
    HOLT_ECG(
        R.string.ecg, R.drawable.icons_02,
        handler = NavigateToMeasureHolter
    ),
    VBEAT_ECG(
        R.string.ecg, R.drawable.icons_02,
        handler = NavigateToVBeatECG
    ),
    SYNC_VITOM(
        R.string.data_sync, R.drawable.ic_sync,
        handler = NavigateToSyncHolterHistory
    ),
    SYNC_VBEAT(
        R.string.data_sync, R.drawable.ic_sync,
        handler = NavigateToSyncVBeatHistory
    ),
    CONTURE_ONE_SYNC(
        R.string.data_sync, R.drawable.ic_sync,
        handler = NavigateToContureSyncHistory
    ),

    E80_SYNC(
        R.string.data_sync, R.drawable.ic_sync,
        handler = NavigateToSyncE80
    ),
    BODY_TEMPERATURE_SYNC(
        R.string.data_sync, R.drawable.ic_sync,
        handler = NavigateToSyncThermo
    ),

    /**
     * Its handler sends only fragment_name and device_id.
     */
    MANUAL_INPUT(
        R.string.manual_input_data, R.drawable.ic_manual_input,
        handler = NavigateToManualInput
    ),
    STEP_COUNT(
        R.string.step, R.drawable.ic_step_count,
        handler = NavigateToStepCountMeasure
    ),
    PEAK_FLOW(
        R.string.peak_flow, R.drawable.ic_spirometer,
        handler = NavigationToPeakFlowMeasure
    ),
    /**
     * As the last constant, SETTING takes the highest ordinal. With a null handler it has no click
     * action defined in this enum.
     */
    SETTING(
        R.string.settings,
        R.drawable.ic_settings_24,
        handler = null
    );


    /**
     * The handler objects hold no fields, so one instance serves every enum constant and every
     * click. All per-click data arrives through the onClick arguments.
     */
    companion object {

        /**
         * The four realtime handlers all delegate to navigateToMeasure and differ only in the
         * measure_type they pass: 1 here, 4 for temperature, 3 for oxygen, and BLOOD_PRESSURE's
         * ordinal for blood pressure.
         */
        private object NavigateToMeasureHR : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                navigateToMeasure(v, 1, device)
            }
        }

        private object NavigateToMeasureTemperature : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                navigateToMeasure(v, 4, device)
            }
        }

        private object NavigateToMeasureSPO2 : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                navigateToMeasure(v, 3, device)
            }
        }

        private object NavigateToMeasureBP : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                // The ordinal is read on each click, not when the object is created, so it
                // reflects the current entry order. With the entries as declared this yields 2.
                navigateToMeasure(v, BLOOD_PRESSURE.ordinal, device)
            }
        }

        private object NavigateToAdvancedBP : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                // Uses the same extras layout as navigateToMeasure, but with its own fragment_name
                // and a measure_type of 2 taken from BLOOD_PRESSURE.ordinal. The value therefore
                // shifts together with the realtime blood-pressure handler if entries are
                // reordered.
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                intent.putExtra("fragment_name", "MeasureBPMFragment")
                intent.putExtra(
                    "measure_type",
                    BLOOD_PRESSURE.ordinal
                ) // Pass data to the new Activity
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }

        private object NavigateToAdvancedSPO2 : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                // Sends oxygen's literal 3, the same value NavigateToMeasureSPO2 sends to the
                // watch fragment.
                intent.putExtra("fragment_name", "MeasureSPO2Fragment")
                intent.putExtra(
                    "measure_type",
                    3
                ) // Pass data to the new Activity
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }

        private object NavigateToThermo : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                // Sends temperature's literal 4, matching NavigateToMeasureTemperature.
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                intent.putExtra(
                    "fragment_name",
                    "MeasureBodyTemperatureFragment"
                )
                intent.putExtra(
                    "measure_type",
                    4
                ) // Pass data to the new Activity
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }

        private object NavigateToMeasureAllActivity : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                // Reuses the watch fragment. The 0 below is a literal, not an ordinal, so it stays
                // the same when entries are reordered.
                intent.putExtra("fragment_name", "MeasureWatchFragment")
                intent.putExtra("measure_type", 0)
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }


        // Opens the watch measuring screen for the given vital sign type
        private fun navigateToMeasure(v: View, vitalSign: Int, device: HealthDevice) {
            // fragment_name is fixed here, so callers shape the screen only through vitalSign. For
            // example, a click on OXY_SATURATION_REALTIME reaches this point with 3.
            val intent = Intent(v.context, FragmentFactoryActivity::class.java)
            intent.putExtra("fragment_name", "MeasureWatchFragment")
            intent.putExtra("measure_type", vitalSign) // Pass data to the new Activity
            intent.putExtra("device_id", device.hwid)
            v.context.startActivity(intent)
        }

        private object NavigateToManualInput : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                // No measure_type is put, so the started screen gets just the fragment name and
                // the device id.
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                intent.putExtra(
                    "fragment_name",
                    "DeviceManualInputFragment"
                )
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }

        private object NavigateToGlucose : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                intent.putExtra(
                    "fragment_name",
                    "MeasureGlucoseFragment"
                )
                // 6 is not sent by any other handler in this enum.
                intent.putExtra("measure_type", 6)
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }

        private object NavigateToLefuScale : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                // measure_type is put before fragment_name here. The order does not matter,
                // because extras are stored by key.
                intent.putExtra(
                    "measure_type",
                    5
                )
                intent.putExtra(
                    "fragment_name",
                    "MeasureScaleFragment"
                )
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }

        private object NavigateToSyncBPHistory : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                // Same pattern as every sync handler: the fragment name and the device id, nothing
                // more.
                intent.putExtra(
                    "fragment_name",
                    "SyncHistoryFragmentBp"
                )
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }

        /**
         * Tries to launch the other app through its own URI scheme first. Only if that launch
         * throws does it fall back to the store listing. The device argument plays no part.
         */
        private object OpenDexcomApplication : OnItemClickListener {
            private fun openGooglePlayInstaller(context: Context) {
                val appPackageName = "com.dexcom.g6"
                val centralURI =
                    "market://details?id=$appPackageName"
                val intentToOpen =
                    Intent(Intent.ACTION_VIEW).apply {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context
                        // passed in is not an Activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        data = Uri.parse(centralURI)
                    }
                try {
                    context.startActivity(intentToOpen)
                } catch (ex: Exception) {
                    Toasty.warning(
                        context,
                        R.string.cannot_start_dexcom,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                try {
                    // This implicit intent names no target class. Whether it starts anything
                    // depends entirely on an installed app that handles this custom URI.
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data =
                            Uri.parse("dexcomg6://measure")
                    }
                    v.context.startActivity(intent)
                } catch (ex: Exception) {
                    openGooglePlayInstaller(v.context)
                }
            }
        }

        private object NavigateToSyncE80 : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                // Started for E80_SYNC. It sends no measure_type, like the other sync handlers.
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                intent.putExtra(
                    "fragment_name",
                    "SyncE80Fragment"
                )
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }

        private object NavigateToContureSyncHistory : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                // Started for CONTURE_ONE_SYNC, with only the fragment name and the device id.
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                intent.putExtra(
                    "fragment_name",
                    "SyncContureOneHistoryFragment"
                )
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }

        private object NavigateToSyncHolterHistory : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                // Reached from SYNC_VITOM even though the fragment name refers to Holter. The
                // entry name and the fragment name do not match, so search by handler when tracing
                // this flow.
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                intent.putExtra(
                    "fragment_name",
                    "SyncHolterFragment"
                )
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }

        private object NavigateToMeasureECG : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                // The first of three ECG handlers that each send measure_type 7. Only
                // fragment_name distinguishes them.
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                intent.putExtra(
                    "fragment_name",
                    "MeasureECGFragment"
                )
                intent.putExtra(
                    "measure_type",
                    7
                )
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }

        private object NavigateToMeasureHolter : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                // Started for HOLT_ECG. It is the measuring counterpart of the history screen that
                // NavigateToSyncHolterHistory opens.
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                intent.putExtra(
                    "fragment_name",
                    "MeasureHolterFragment"
                )
                intent.putExtra("measure_type", 7)
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }

        private object NavigateToVBeatECG : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                // Started for VBEAT_ECG. Its history counterpart is NavigateToSyncVBeatHistory,
                // which follows.
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                intent.putExtra(
                    "fragment_name",
                    "MeasureVBeatFragment"
                )
                intent.putExtra("measure_type", 7)
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }

        private object NavigateToSyncVBeatHistory : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                // Started for SYNC_VBEAT, with no measure_type.
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                intent.putExtra(
                    "fragment_name",
                    "SyncVBeatFragment"
                )
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }

        private object NavigateToStepCountMeasure : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                // Step count sends 11 and peak flow sends 12, the two highest measure_type values
                // sent from this enum.
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                intent.putExtra(
                    "fragment_name",
                    "PedometerFragment"
                )
                intent.putExtra("measure_type", 11)
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }

        private object NavigationToPeakFlowMeasure : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                // Reached from PEAK_FLOW. Note that the object's name starts with NavigationTo
                // rather than NavigateTo, unlike its siblings.
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                intent.putExtra(
                    "fragment_name",
                    "SpirometerFragment"
                )
                intent.putExtra("measure_type", 12)
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }

        private object NavigateToSyncThermo : OnItemClickListener {
            override fun onClick(v: View, activity: FragmentActivity, device: HealthDevice) {
                // Reached from BODY_TEMPERATURE_SYNC. Like the other sync handlers, it opens its
                // fragment with only the device id.
                val intent = Intent(v.context, FragmentFactoryActivity::class.java)
                intent.putExtra(
                    "fragment_name",
                    "SyncTemperatureFragment"
                )
                intent.putExtra("device_id", device.hwid)
                v.context.startActivity(intent)
            }
        }
    }
}
