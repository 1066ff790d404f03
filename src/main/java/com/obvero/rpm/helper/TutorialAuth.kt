/*
 * Caches the tutorial token in memory and in SharedPrefs under "tutorial_token". The synchronized
 * getter reloads it from prefs whenever the cached value is null or empty, and storeTutorialToken
 * updates both places.
 */
package com.obvero.rpm.helper

import android.text.TextUtils
import com.obvero.rpm.data.local.prefs.SharedPrefs
import javax.inject.Inject
import javax.inject.Singleton

/**
 * TutorialAuth works as a token store for obtaining
 * current tutorial token
 */
@Singleton
class TutorialAuth @Inject constructor(var sharedPrefs: SharedPrefs) {

    private var tutorialToken: String? = null

    val token: String?
        @Synchronized get() {
            if (TextUtils.isEmpty(tutorialToken))
                tutorialToken = sharedPrefs.getString("tutorial_token", "")
            return tutorialToken
        }

    fun storeTutorialToken(token: String) {
        this.tutorialToken = token
        sharedPrefs.put("tutorial_token", token)
    }
}
