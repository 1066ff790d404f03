/*
 * Extends MeasureError, so handlers matching MeasureError also catch it.
 */
package com.obvero.rpm.devices.device_api.core

class CurrentValueNotReceived : MeasureError()
