package com.obvero.rpm.devices.hardware

import com.obvero.rpm.R
import java.util.Locale

/**
 * Reuses every E80 setting and changes only the name, image, common name and tutorial.
 */
class WEB_KumoWE : WEA_E80() {
    override fun getName(): String = "web".uppercase(Locale.getDefault())

    override fun getCommonName(): String = "ObveRo WEB"

    override fun getImage(): Int = R.drawable.web



    override fun getTutorial(): String {
        return "file:///android_asset/web.html"
    }

}
