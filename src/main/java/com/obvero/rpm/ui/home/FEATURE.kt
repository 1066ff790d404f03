/*
 * Defines the home menu features, each with a string key, a label string resource, an icon and an
 * enabled flag. fromCode turns a stored key back into its constant. Most entries keep the default
 * enabled value of true.
 */
package com.obvero.rpm.ui.home

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.obvero.rpm.R
import com.obvero.rpm.helper.DeviceHelper

enum class FEATURE(val value: String, @StringRes val nameSrc: Int, @DrawableRes val icon: Int, val enabled: Boolean = true ) {
    AUTO_PILOT("autopilot", R.string.autopilot, R.drawable.ic_baseline_play_arrow_24),
    /**
     * The enabled flags of DMP and FINGERPRINT come from DeviceHelper checks. These run once, when
     * the enum constants are first initialized, and are not re-evaluated afterwards.
     */
    DMP("dmp", R.string.dmp_menu, R.drawable.ic_dmp, DeviceHelper.isSupportDMP()),
    DEVICE_MANAGEMENT("device_management", R.string.title_device_management, R.drawable.ic_laptop_medical_solid),
    SHORTCUTS("shortcuts", R.string.shortcuts, R.drawable.ic_apps_add),
    WIZARD("wizard", R.string.wizards, R.drawable.ic_wizards),
    REMINDER("reminder", R.string.notification, R.drawable.ic_baseline_access_alarms_24),
    UPDATE_INFORMATION("update_information", R.string.update_information, R.drawable.ic_person_black_24dp),
    /**
     * Lookups through fromCode match this value string, not the constant's name.
     */
    SET_PASSWORD_BY_OPT("set_password_by_otp", R.string.set_password_by_otp, R.drawable.ic_lock_24),
    UNITS_SETTINGS("units_settings", R.string.settings_unit_measure, R.drawable.ic_design_services_24),
    REPORT_PROBLEMS("report_problems", R.string.report_problem_title, R.drawable.ic_report_problem_24),
    PERMISSIONS("permissions", R.string.permissions, R.drawable.ic_permission),
    TUTORIAL("tutorial", R.string.tutorial, R.drawable.ic_contact_support_24),
    UTILITY_TOOL("utility_tool", R.string.utility, R.drawable.ic_build_24),
    LANGUAGE("language", R.string.language, R.drawable.ic_baseline_language_24),
    CONTACT_INFO("contact_info", R.string.contact_info, R.drawable.ic_contact_phone_24),
    FINGERPRINT("fingerprint", R.string.setup_fingerprint, R.drawable.ic_fingerprint_24, DeviceHelper.isHubProduct());

    companion object {
        /**
         * Linear scan over the value strings; a null or unknown id returns null.
         */
        fun fromCode(id: String?): FEATURE? {
            for(e in values()) {
                if (e.value == id) {
                    return e
                }
            }
            return null
        }
    }
}
