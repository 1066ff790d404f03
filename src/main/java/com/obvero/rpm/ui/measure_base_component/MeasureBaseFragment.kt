/*
 * Gives measuring screens accessor functions over the view model, the auto-start flag and the
 * localized unit held by BaseMeasureFragment. Each function only returns the base property, so
 * callers see the same instance the base class uses.
 */
package com.obvero.rpm.ui.measure_base_component

import com.obvero.rpm.helper.units.LocalizedUnit

/**
 * Base of the measuring screens that reach their view model through getViewModel(). Measuring,
 * the Bluetooth-off prompt, back handling and the RESULT_OK result come from BaseMeasureFragment;
 * VM is resolved from the first type argument of the subclass's direct superclass, so a subclass
 * is written `Hilt_X<ConcreteViewModel>()`.
 */
abstract class MeasureBaseFragment<VM : MeasureBaseViewModel> : BaseMeasureFragment<VM>() {

    // Accessor-style functions the subclasses call; the JVM names differ from the getters of the
    // properties they return, which keep their own names.
    @JvmName("measureViewModel")
    fun getViewModel(): VM = viewModel

    @JvmName("measureAutoStart")
    fun getAutoStart(): Boolean = autoStart

    @JvmName("measureLocalizedUnit")
    fun getLocalizedUnit(): LocalizedUnit = localizedUnit
}
