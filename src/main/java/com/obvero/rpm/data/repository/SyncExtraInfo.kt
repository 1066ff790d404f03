/*
 * Groups a user profile, its consent responses and MQTT config into one value with data-class
 * equality and copy.
 */
package com.obvero.rpm.data.repository

import com.obvero.rpm.data.api.response.ConsentResponse
import com.obvero.rpm.data.api.response.MqttConfig
import com.obvero.rpm.data.api.response.UserProfile

data class SyncExtraInfo(
    val userProfile: UserProfile,
    val consentStatus: ArrayList<ConsentResponse>,
    val mqttConfig: MqttConfig
)
