/*
 * Both public functions go through one platform call that formats to E.164, with the default
 * locale's country as the region. A null result from that call is what marks a number as invalid.
 */
package com.obvero.rpm.helper

import java.util.Locale

object PhoneNumberUtils {

    /**
     * The number in E.164 form, such as "+14155550100"; a number without a country code is taken
     * as one of the device's country. An invalid number comes back as given.
     */
    fun getE164PhoneNumber(phone: String): String = toE164(phone) ?: phone

    fun isPhoneNumberValid(phone: String): Boolean = toE164(phone) != null

    private fun toE164(phone: String): String? =
        android.telephony.PhoneNumberUtils.formatNumberToE164(phone, Locale.getDefault().country)
}
