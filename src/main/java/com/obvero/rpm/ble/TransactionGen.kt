package com.obvero.rpm.ble

import kotlin.jvm.JvmStatic

/**
 * Example: hwid "A1" at 1700000000000 ms gives "A1_1700000000000"; a null hwid gives "null_…".
 */
object TransactionGen {
    @JvmStatic
    fun generate(hwid: String?) : String {
        return "${hwid}_${System.currentTimeMillis()}"
    }
}
