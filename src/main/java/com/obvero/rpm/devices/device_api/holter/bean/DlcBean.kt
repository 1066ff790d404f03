package com.obvero.rpm.devices.device_api.holter.bean

import java.util.Date

/**
 * One 17-byte daily-check entry as DlcInfo fills it; the face fields are 0 (smile), 1 (cry) or 2
 * (none).
 */
data class DlcBean(
    var date: Date = Date(),
    /** Measurement time as yyyyMMddHHmmss, also the name of the entry's ECG file. */
    var timeString: String = "",
    var hr: Int = 0,
    var eface: Int = 0,
    var oxy: Int = 0,
    var pi: Int = 0,
    var oface: Int = 0,
    var prFlag: Int = 0,
    var pr: Int = 0,
    var bpiFace: Int = 0,
    var voice: Int = 0,
)
