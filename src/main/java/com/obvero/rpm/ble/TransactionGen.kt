package com.obvero.rpm.ble

import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.JvmStatic

/**
 * Example: hwid "A1" at 1700000000000 ms gives "A1_1700000000000_1"; a null hwid gives "null_…". The count keeps the
 * ids of operations started in the same millisecond apart (a second one would replace, and dispose, the first).
 */
object TransactionGen {
    private val count = AtomicLong()

    @JvmStatic
    fun generate(hwid: String?) : String {
        return "${hwid}_${System.currentTimeMillis()}_${count.incrementAndGet()}"
    }
}
