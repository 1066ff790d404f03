/*
 * Weight units a scale reading can carry; ScaleResponse defaults to KG.
 */
package com.obvero.rpm.devices.device_api.scale

enum class ScaleUnit {
    KG,
    LBS
}
