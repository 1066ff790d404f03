package com.obvero.rpm.ui.measure_holter

import com.obvero.rpm.ui.measure_base_component.BaseMeasureFragment
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel

/**
 * Base of the Holter screen: measuring, the Bluetooth-off prompt, back handling and the RESULT_OK
 * result come from BaseMeasureFragment. VM is resolved from the first type argument of the
 * subclass's direct superclass, so the subclass is written `Hilt_X<ConcreteViewModel>()`.
 */
abstract class MeasureWithStickerFragment<VM : MeasureBaseViewModel> : BaseMeasureFragment<VM>()
