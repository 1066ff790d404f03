/*
 * Holds the app's fixed values in one object: timeouts and thresholds, web addresses, date and
 * number patterns, and the string keys used for screen arguments and saved settings. Nested
 * objects group the keys by where they are used, so callers write paths such as
 * Constants.BundleKey.SESSION_ID. Each const val is a compile-time constant inlined where it is
 * read. DAYS_IN_WEEK is a plain val because a list cannot be const.
 */
package com.obvero.rpm.constant

object Constants {
    /**
     * 120_000 ms is 120 s, so this spans the same time as NETWORK_TIMEOUT only when that value is
     * read as seconds.
     */
    const val NETWORK_TIMEOUT_MS: Long = 120_000
    const val NETWORK_TIMEOUT = 120
    /**
     * Uses -1 rather than 0, so an unset integer can be told apart from a genuine zero.
     */
    const val UNDEFINED_INT = -1
    const val SCAN_REQUEST_CODE = 110
    const val WORKER_FAILED_THRESHOLD = 5
    const val SERVER_TIME_THRESHOLD = 1800000
    const val ANONYMOUS_USER_ID = "0"
    const val OBVERO = "MedVista"
    const val MEASURE_WORKER_TAG = "measureWorkerAndSync"
    const val MEASURE_WORKER_INTERVAL = 15L
    const val DEXCOM_MAC = "de:c0:00:00:de:c0"
    const val DEFAULT_PHONE_NUMBER = "8888"
    const val DEXCOM_LOGIN_REQUEST =
        "https://portal.example/login?redirect=/oauth2/dexcom"
    const val DEXCOM_OAUTH = "https://portal.example/oauth2/dexcom"
    const val PWD_TOOL_URL = "https://tools.example/password-generator"
    const val AUTOPILOT_URL = "file:///android_asset/autopilot.html"
    const val MY_HEALTH_URL = "https://portal.example"
    const val FULL_DATETIME_FORMAT = "MMMM dd, yyyy HH:mm"
    const val FULL_YYYYMMDD_FORMAT = "yyyy-MM-dd"
    const val FULL_DATE_FORMAT = "MMMM dd, yyyy"
    const val FULL_DATE_TIME_FORMAT = "MMM d, HH:mm"
    const val TIME_AA_FORMAT = "HH:mm aa"
    const val TIME_HHmm_FORMAT = "HH:mm"
    /**
     * Despite the name, this pattern renders only hours, minutes and seconds and has no
     * millisecond field.
     */
    const val TIME_WITH_MILLISECOND_FORMAT = "HH:mm:ss"
    const val SMALL_EEE_FORMAT = "EEE, dd MMM yyyy"
    const val MM_DD_YY = "MM/dd/yyyy"
    /**
     * With String.format, 3.14159 gives "3.1" here and "3.14" with FLOAT_2DIGITS. The decimal
     * separator follows the default locale unless a Locale is passed.
     */
    const val FLOAT_1DIGITS = "%.01f"
    const val FLOAT_2DIGITS = "%.02f"
    /**
     * Joins two strings with one space, so a value "72" and a unit "bpm" give "72 bpm".
     */
    const val DISPLAY_VL_UNIT = "%s %s"
    /**
     * Unset height is -1 while the default is 0, so an unset height stays distinct from the
     * default.
     */
    const val UNDEFINED_HEIGHT = -1
    const val DEFAULT_HEIGHT = 0
    const val DATABASE_NAME = "idlogiq_rpm"

    object RiskVital {
        const val HIGH_LEVEL = "high"
        const val MEDIUM_LEVEL = "medium"
        const val NORMAL_LEVEL = "normal"
    }

    object AppEnvironment {
        const val GO_VA = "gova"
        const val VA = "va"
        const val PROD = "prod"
        const val HUB = "hub"
    }

    object Defaults {
        const val DEFAULT_FOREGROUND_CONFIG = true
    }

    /**
     * Argument keys for screens. Every value in this object is distinct, so no two extras
     * overwrite each other in one Bundle.
     */
    object BundleKey {
        const val DEVICE_ID = "device_id"
        const val TITLE = "activity_title"
        const val STEP_DATA = "step_data"
        const val SESSION_ID = "session_id"
        const val MEASURE_TYPE = "measure_type"
        const val ASSET_URL = "asset_url"
        const val USER_NAME = "user_name"
        const val USER_PWD = "usr_pwd"
        const val AUTO_START = "auto_start"
        const val OTP = "otp"
        const val SERIALIZABLE_DATA = "serializable_data"
        const val IS_SKIP_ACTIVITY = "is_skip_activity"
        const val FRAGMENT_NAME = "fragment_name"
        const val TUTORIAL_DESTINATION_TAG = "destination_tag"
        const val TUTORIAL_TITLE_TAG = "tutorial_title_tag"
        const val HWID = "hwid"
        const val IS_FORCE_SYNC = "is_force_sync"
        const val NOTIFICATION_TITLE = "notification_title"
        const val NOTIFICATION_MESSAGE = "notification_message"
        const val NOTIFICATION_EXTRAS = "notification_extra"
        const val NOTIFICATION_ID = "notification_id"
        const val NOTIFICATION_DMP_ID = "notification_dmp_id"
        const val IS_FROM_DMP_FEATURE = "is_from_dmp_feature"

    }

    /**
     * Keys for saved settings. Every value here is distinct, and changing a value leaves data
     * already saved under the old key unread.
     */
    object StorageKey {
        const val SESSION = "usession"
        const val TOKEN_NAME = "utoken"
        const val TOKEN_TUTORIAL_NAME = "tutorial_token"
        const val ACTIVE_BAND = "active_band"
        const val LAST_USER_NAME = "last_user_name"
        const val LAST_USER_PWD = "last_user_pwd"
        const val MEASURE_FAILED_COUNTER = "measure_failed_count"
        const val HIDE_AUTO_PILOT_TUTORIAL = "hide_ap_tut"
        const val IS_CONTINUOUS_MONITOR_ON = "is_continuous_monitor_on"
        const val CACHE_USER_DATA = "cache_user_data"
        const val CACHE_LOGIN_PARAMS = "cache_login_params"
        const val CURRENT_CONFIG_VERSION = "_current_config_new_version"
        const val CURRENT_WWW_VERSION = "_current_www_version"
        const val USING_WIRED_CONNECTION = "using_wired_connection"
        const val WIRED_CONNECTION_CONFIG = "wired_connection_config"
        const val FORCE_FOREGROUND = "force_foreground"
        const val CACHE_LOGIN_TIME = "cache_login_time"
        const val CACHE_CONSENT_STATUS = "cache_consent_status"
        const val CACHE_CONTACT_VERSION = "cache_contact_version"
        const val CACHE_CONTACT_RAW_ID = "cache_contact_raw_id"
        const val USER_DATA_RESPONSE = "user_data"
    }

    object ReminderSetting {
        /**
         * Index 0 is Sun and 6 is Sat. java.util.Calendar numbers DAY_OF_WEEK from 1 to 7 starting
         * on Sunday, so subtracting one maps a Calendar day to its index here.
         */
        val DAYS_IN_WEEK =
            listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
    }
}
