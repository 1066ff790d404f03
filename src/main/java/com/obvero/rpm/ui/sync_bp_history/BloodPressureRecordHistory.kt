/*
 * One row of a blood pressure history list: either a header with a time or a record.
 */
package com.obvero.rpm.ui.sync_bp_history

import com.obvero.rpm.devices.device_api.bp.BloodPressureRecord

data class BloodPressureRecordHistory(val isHeader: Boolean,
                                      val headerTime: String?,
                                      val record: BloodPressureRecord?)
