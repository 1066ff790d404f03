/*
 * Carries the total count from one sync as an immutable value.
 */
package com.obvero.rpm.devices.device_api.holter

data class SyncResult(val total: Int)
