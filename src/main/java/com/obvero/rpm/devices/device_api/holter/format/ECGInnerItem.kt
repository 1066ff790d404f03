package com.obvero.rpm.devices.device_api.holter.format

/**
 * Content of one ECG record file as downloaded from the device, kept with its record.
 */
class ECGInnerItem(val dataBuf: ByteArray)
