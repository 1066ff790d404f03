/*
 * Ranks measurement states by number so that callers can test ranges of states instead of listing
 * them.
 */
package com.obvero.rpm.ui.measure_base_component

enum class MeasuringState(val statePriority: Int) {
    NOT_READY(0),
    READY(1000),
    BLE_SETUP(1001),
    START(2000),
    PAIRING(2001),
    PAIR_COMPLETED(2002),
    ACCQUIRING_BAND(2003),  // start to accquire band data
    START_AND_WAIT_DATA_RESPONSE(2004),
    RETRY(3000),
    MEASURING(4000),
    MEASURING_WITH_RESUME_UI(4001),
    PAUSE(5000),
    STOPPING(5001),
    STOP(6000)
    ;

    fun isMeasuring(): Boolean {
        // START through STOPPING count as measuring. PAUSE (5000) is measuring but not stopped,
        // while STOPPING (5001) is both measuring and stopped.
        return statePriority in START.statePriority until STOP.statePriority
    }

    fun isStop(): Boolean {
        return statePriority >= STOPPING.statePriority
    }
}
