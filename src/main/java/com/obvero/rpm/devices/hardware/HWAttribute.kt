/*
 * Flags a hardware class reports through attributes, such as SYNC_IMMEDIATE.
 */
package com.obvero.rpm.devices.hardware

enum class HWAttribute {
    PPG, SYNC_IMMEDIATE
}
