package com.obvero.rpm.devices.device_api.holter.spovan

/**
 * Time slot of an EcgResult. Nothing in the app reads its contents, so it carries none.
 */
class TimeBean
