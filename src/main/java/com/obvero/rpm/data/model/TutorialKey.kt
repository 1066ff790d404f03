/*
 * Names each tutorial target and holds the path text used for it; getTutorialAction reads these
 * codes alone or joined with "/". Because code is a var exposed as a plain JVM field, reassigning
 * it changes the text that every later lookup returns.
 */
package com.obvero.rpm.data.model

enum class TutorialKey(@JvmField var code: String) {
    /**
     * MY_HEALTH and CONNECT_DEXCOM carry empty codes, so they produce an empty action just like an
     * unknown screen.
     */
    MY_HEALTH(""),
    CONNECT_DEXCOM(""),
    /**
     * Unlike most codes, this one and a few others begin with "/", and DEVICE_DETAIL ends with it.
     */
    CALIBRATION("/settings/device-calibration"),
    SETTING("app-settings"),
    HOME("home"),
    ADD_DEVICE("add-device"),
    DEVICE_DETAIL("device-details/"),
    DEVICE_MANUAL_INPUT("manual-input"),
    DEVICE_MEASURE("/take-measurements"),
    DEVICE_SETTING("/settings"),
    UPDATE_PROFILE("app-settings/update-information"),
    CHANGE_PASSWORD("app-settings/change-password"),
    SET_PASSWORD("app-settings/set-password"),
    AUTO_PILOT("autopilot"),
    OTP_LOGIN("login-otp"),
    LOGIN_INPUT_NAME("login-phone-multiple-account"),
    LOGIN_INPUT_USERNAME("login-name-multiple-account"),
    LOGIN_INPUT_HEALTHCARE_PROVIDER("login-name-multiple-providers"),
    INPUT_OTP_LOGIN("login-input-otp"),
    ADVANCED_LOGIN("login-username"),
    SYNCHRONIZATION("/data-synchronization"),
    DEVICE_MANAGEMENT("device-management"),
    SHORTCUTS("shortcuts"),
    NOTIFICATION("notification"),
    CREATE_NOTIFICATION("new-notification"),
    BYOD_DEVICE("byod-device"),
    UNIT_SETTING("app-settings/unit-settings"),
    REPORT_PROBLEM("app-settings/report-problems"),
    PERMISSION_MANAGER("app-settings/permission-manager"),
    UTILITY_TOOL("app-settings/utility-tool"),
    LANGUAGE("app-settings/language"),
    CONTACT_INFO("app-settings/contact-info"),
}
