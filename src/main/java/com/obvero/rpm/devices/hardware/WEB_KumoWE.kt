/*
 * Reuses WEA_E80's band capabilities, methods and BandE80Impl device API, changing only the name
 * ("WEB"), the common name, the image and the tutorial page.
 */
package com.obvero.rpm.devices.hardware

import com.obvero.rpm.R
import java.util.Locale

class WEB_KumoWE : WEA_E80() {
    override val name: String get() = "web".uppercase(Locale.getDefault())

    override val commonName: String get() = "ObveRo WEB"

    override val image: Int get() = R.drawable.web



    override val tutorial: String get() {
        return "file:///android_asset/web.html"
    }

}
