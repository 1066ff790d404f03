/*
 * Keeps all of WEA_E80's band definition and device API; only the name ("WEC"), the image and the
 * tutorial asset differ.
 */
package com.obvero.rpm.devices.hardware

import com.obvero.rpm.R
import java.util.Locale

class WEC_E90 : WEA_E80() {
    override val name: String get() = "wec".uppercase(Locale.getDefault())

    override val image: Int get() = R.drawable.wec


    override val tutorial: String get() {
        return "file:///android_asset/wec.html"
    }

}
