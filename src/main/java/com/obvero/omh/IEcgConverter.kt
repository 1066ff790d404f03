/*
 * One-method hook; each implementation fixes its own raw-to-millivolt scale.
 */
package com.obvero.omh

/**
 * Turns one ECG sample value, as a device stored it in a Point, into millivolts.
 */
interface IEcgConverter {
    fun convert(value: Int): Float
}
