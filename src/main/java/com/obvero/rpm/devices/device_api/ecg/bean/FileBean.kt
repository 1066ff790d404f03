/*
 * Pairs a file's parsed date with its timestamp string.
 */
package com.obvero.rpm.devices.device_api.ecg.bean

import java.util.Date

data class FileBean(var date: Date = Date(), var timeString: String = "")
