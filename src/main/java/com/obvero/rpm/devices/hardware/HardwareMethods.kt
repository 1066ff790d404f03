/*
 * String flags that hardware classes return from methods; the private constructor blocks
 * instances.
 */
package com.obvero.rpm.devices.hardware

class HardwareMethods private constructor() {
    companion object {
        const val SCANNABLE = "scannable"
        const val MEASURE_ALL = "measure_all"
    }
}
