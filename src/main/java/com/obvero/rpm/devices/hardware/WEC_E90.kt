package com.obvero.rpm.devices.hardware

import com.obvero.rpm.R
import java.util.Locale

/**
 * Reuses every E80 setting, including the BandE80Impl driver, and changes only the name, image and
 * tutorial.
 */
class WEC_E90 : WEA_E80() {
    override fun getName(): String = "wec".uppercase(Locale.getDefault())

    override fun getImage(): Int = R.drawable.wec


    override fun getTutorial(): String {
        return "file:///android_asset/wec.html"
    }

}
