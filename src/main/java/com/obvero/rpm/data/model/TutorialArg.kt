/*
 * Decides which tutorial to show. An instance pairs a device model with an action, and it yields
 * the action as its tag only when there is no model or the model is on the ready list. The
 * companion turns a navigation destination id into an action path built from TutorialKey codes,
 * joining nested screens with "/".
 */
package com.obvero.rpm.data.model

import android.text.TextUtils
import com.obvero.rpm.R
import java.io.Serializable

class TutorialArg(var model: String?, var action: String?) : Serializable {

    /**
     * True only when model exactly matches a list entry. The match is case-sensitive, so "BPMA"
     * fails, and a null model fails too.
     */
    private fun checkReady(): Boolean {
        return TUT_DEVICE_READY_LIST.contains(model)
    }

    /**
     * Built fresh on each read: a null or empty model gives action, a listed model gives action,
     * and any other model gives an empty string. Example: model "bpma" with action "home" gives
     * "home", while model "abc" gives "". A null action is concatenated as the text "null".
     */
    val tutorialTag: String
        get() {
            var tutorialTag = ""
            if (TextUtils.isEmpty(model)) {
                tutorialTag = tutorialTag + action
            } else if (checkReady()) {
                tutorialTag = tutorialTag + action
            }
            return tutorialTag
        }

    companion object {
        /**
         * Public and mutable, so anything that adds or removes entries changes which models
         * checkReady accepts, for every instance.
         */
        val TUT_DEVICE_READY_LIST =
            mutableListOf<String>(
            "spo2a",
            "spo2b",
            "spo2c",
            "bpma",
            "bpmb",
            "bpmc",
            "bpmd",
            "bpmf",
            "wsa",
            "scalea",
            "scaleb",
            "scalec",
            "wea",
            "web",
            "wec",
            "glucoa",
            "glucoc",
            "iwatch",
            "thermoa",
            "thermoc",
            "holta",
            "holtb",
            "pedoa",
            "spiroa"
        )

        @JvmStatic
        fun getTutorialAction(naviId: Int): String {
            return when (naviId) {
                R.id.navigation_home -> {
                    TutorialKey.HOME.code
                }
                R.id.navigation_profile -> {
                    TutorialKey.SETTING.code
                }
                R.id.navigation_update_profile -> {
                    TutorialKey.UPDATE_PROFILE.code
                }
                R.id.navigation_change_password -> {
                    TutorialKey.CHANGE_PASSWORD.code
                }
                R.id.navigation_connect_device -> {
                    TutorialKey.ADD_DEVICE.code
                }
                R.id.navigation_connect_dexcom -> {
                    TutorialKey.CONNECT_DEXCOM.code
                }
                // MY_HEALTH's code is empty, so this returns the same "" as an unmatched id.
                R.id.navigation_my_health -> {
                    TutorialKey.MY_HEALTH.code
                }
                R.id.navigation_setting_units -> {
                    TutorialKey.UNIT_SETTING.code
                }
                R.id.navigation_report_problem -> {
                    TutorialKey.REPORT_PROBLEM.code
                }
                R.id.navigation_permissions -> {
                    TutorialKey.PERMISSION_MANAGER.code
                }
                R.id.navigation_contact -> {
                    TutorialKey.CONTACT_INFO.code
                }
                R.id.navigation_device_management -> {
                    TutorialKey.DEVICE_MANAGEMENT.code
                }
                R.id.navigation_language_set -> {
                    TutorialKey.LANGUAGE.code
                }
                R.id.navigation_shortcuts -> {
                    TutorialKey.SHORTCUTS.code
                }
                R.id.navigation_connect_device_step4 -> {
                    TutorialKey.ADD_DEVICE.code
                }
                // Nested screens join codes with "/". This branch gives
                // "app-settings/notification", and the create screen below gives
                // "app-settings/notification/new-notification".
                R.id.fragment_reminder -> {
                    TutorialKey.SETTING.code + "/" +
                            TutorialKey.NOTIFICATION.code
                }
                R.id.fragment_reminder_create -> {
                    TutorialKey.SETTING.code + "/" +
                            TutorialKey.NOTIFICATION.code + "/" +
                            TutorialKey.CREATE_NOTIFICATION.code
                }
                // Gives "add-device/byod-device".
                R.id.navigation_byod_device_list -> {
                    TutorialKey.ADD_DEVICE.code + "/" +
                            TutorialKey.BYOD_DEVICE.code
                }
                //LOGIN
                R.id.loginOtpFragment -> TutorialKey.OTP_LOGIN.code
                R.id.nameInputFragment -> TutorialKey.LOGIN_INPUT_NAME.code
                R.id.userNameInputFragment -> TutorialKey.LOGIN_INPUT_USERNAME.code
                R.id.healthCareInput -> TutorialKey.LOGIN_INPUT_HEALTHCARE_PROVIDER.code
                R.id.loginAdvancedFragment -> TutorialKey.ADVANCED_LOGIN.code
                R.id.resetPasswordFragment -> TutorialKey.SET_PASSWORD.code
                R.id.otpInputFragment -> TutorialKey.INPUT_OTP_LOGIN.code
                else -> ""
            }
        }
    }
}
