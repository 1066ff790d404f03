/*
 * Turns a list of health devices into an ordered list of measurement steps. Each active device of
 * a known model adds two steps: a tutorial step pointing at a bundled HTML asset, then a measure
 * step that carries the device. The StepID constants name each step, and the StepType constants
 * tell tutorial steps from measure steps. Steps are assembled through MeasureStepBuilder, and
 * devices of other models add nothing.
 */
package com.obvero.rpm.services

import com.obvero.rpm.data.local.db.entity.HealthDevice
import timber.log.Timber

object MultipleStepMeasure {
    /**
     * Tutorial ids start with "help_" and measure ids start with "measure_", one pair for each
     * supported model.
     */
    object StepID {
        const val BERRYMED_SPO2_TUTORIAL : String = "help_berrymed_spo2"
        const val BERRYMED_SPO2_MEASURE : String = "measure_berrymed_spo2"

        const val BERRYMED_BPM_TUTORIAL : String = "help_berrymed_bpm"
        const val BERRYMED_BPM_MEASURE : String = "measure_berrymed_bpm"

        const val ANDESFIT_BPM_TUTORIAL : String = "help_andesfit_bpm"
        const val ANDESFIT_BPM_MEASURE : String = "measure_andesfit_bpm"

        const val ANDESFIT_SPO2_TUTORIAL : String = "help_andesfit_spo2"
        const val ANDESFIT_SPO2_MEASURE : String = "measure_andesfit_spo2"

        const val OBVERO_BPM_TUTORIAL : String = "help_obvero_bpm"
        const val OBVERO_BPM_MEASURE : String = "measure_obvero_bpm"
    }

    /**
     * Tutorial steps carry a tutorial URL and no device. Measure steps carry the device and no
     * URL.
     */
    object StepType {
        const val MEASURE : String = "measure"
        const val MEASURE_TUTORIAL : String= "measure_tutorial"
    }

    /**
     * Output order follows input order. For example, active devices of model "bpmc" then "spo2a"
     * give four steps: the BPM tutorial, the BPM measure, the SpO2 tutorial and the SpO2 measure.
     */
    fun getMeasureSteps(healthDevices: List<HealthDevice>): List<MeasureStep> {
        val result = mutableListOf<MeasureStep>()
        Timber.i("activeDevices: %d", healthDevices.size)

        healthDevices.forEach { device ->
            if (device.status == "active") {
                result.addAll(generateSteps(device))
            }
        }
        return result
    }

    fun generateSteps(device: HealthDevice): List<MeasureStep> {
        val result = mutableListOf<MeasureStep>()
        // The model string is matched exactly, so an unknown or null model gives an empty list.
        when (device.model) {
            "spo2a" -> {
                // The tutorial step is always added before its measure step.
                result.add(MeasureStep.builder().id(StepID.BERRYMED_SPO2_TUTORIAL).type(StepType.MEASURE_TUTORIAL)
                    .tutorial("file:///android_asset/berrymed_spo2_tutorial.html").build()
                )
                result.add(MeasureStep.builder().id(StepID.BERRYMED_SPO2_MEASURE).device(device).type(StepType.MEASURE).build())
            }

            "bpmc" -> {
                result.add(MeasureStep.builder().id(StepID.BERRYMED_BPM_TUTORIAL).type(StepType.MEASURE_TUTORIAL)
                    .tutorial("file:///android_asset/berrymed_bpm_tutorial.html").build()
                )
                result.add(MeasureStep.builder().id(StepID.BERRYMED_BPM_MEASURE).device(device).type(StepType.MEASURE).build())
            }

            "bpmb" -> {
                result.add(MeasureStep.builder().id(StepID.ANDESFIT_BPM_TUTORIAL).type(StepType.MEASURE_TUTORIAL)
                    .tutorial("file:///android_asset/andesfit_bpm_tutorial.html").build()
                )
                result.add(MeasureStep.builder().id(StepID.ANDESFIT_BPM_MEASURE).device(device).type(StepType.MEASURE).build())
            }

            "spo2b" -> {
                result.add(MeasureStep.builder().id(StepID.ANDESFIT_SPO2_TUTORIAL).type(StepType.MEASURE_TUTORIAL)
                    .tutorial("file:///android_asset/andesfit_spo2_tutorial.html").build()
                )
                result.add(MeasureStep.builder().id(StepID.ANDESFIT_SPO2_MEASURE).device(device).type(StepType.MEASURE).build())
            }

            "bpma" -> {
                result.add(MeasureStep.builder().id(StepID.OBVERO_BPM_TUTORIAL).type(StepType.MEASURE_TUTORIAL)
                    .tutorial("file:///android_asset/obvero_bpm_tutorial.html").build()
                )
                result.add(MeasureStep.builder().id(StepID.OBVERO_BPM_MEASURE).device(device).type(StepType.MEASURE).build())
            }
            else -> {}
        }
        return result
    }

    /**
     * All fields are mutable and nullable. The name field is never set by generateSteps.
     */
    class MeasureStep(var id: String?, var name: String?, var type: String?,
                      var device: HealthDevice?, var tutorial: String?) {

        companion object {
            fun builder(): MeasureStepBuilder {
                return MeasureStepBuilder()
            }
        }

        /**
         * Any field left unset is null in the built step.
         */
        class MeasureStepBuilder {
            private var id: String? = null
            private var name: String? = null
            private var type: String? = null
            private var device: HealthDevice? = null
            private var tutorial: String? = null

            fun id(id: String?): MeasureStepBuilder {
                this.id = id
                return this
            }

            fun name(name: String?): MeasureStepBuilder {
                this.name = name
                return this
            }

            fun type(type: String?): MeasureStepBuilder {
                this.type = type
                return this
            }

            fun device(device: HealthDevice?): MeasureStepBuilder {
                this.device = device
                return this
            }

            fun tutorial(tutorial: String?): MeasureStepBuilder {
                this.tutorial = tutorial
                return this
            }

            /**
             * A new MeasureStep is made on each call from the builder's current values, so the
             * same builder can be reused.
             */
            fun build(): MeasureStep {
                return MeasureStep(id, name, type, device, tutorial)
            }
        }
    }
}
