/*
 * Hosts a web-page fragment for the KYC, reset-password and forgot-password flows, chosen by the
 * mode extra. onCreate and onNewIntent both read the URL and mode extras and pass them to loadURL.
 * loadURL sets the title, adds a webviewMode query for the password flows, and puts a new
 * KYCFragment in the fragment container, carrying the URL under "url_key".
 */
package com.obvero.rpm.ui.kyc

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ActivityEmptyBinding
import com.obvero.rpm.helper.StringHelper
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class KYCActivity : Hilt_KYCActivity() {

    lateinit var binding: ActivityEmptyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmptyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing mode extra reads as 0, which is OpenMode.KYC.
        loadURL(intent.getStringExtra(URL_KEY), intent.getIntExtra(OPEN_MODE, 0))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        loadURL(intent.getStringExtra(URL_KEY), intent.getIntExtra(OPEN_MODE, 0))
    }

    private fun loadURL(url: String?, mode: Int) {

        var kycUrl = url
        val trans = supportFragmentManager.beginTransaction()
        val args = Bundle()
        // Unknown modes take the else branch: KYC title, URL unchanged.
        when (mode) {
            OpenMode.KYC -> {
                title = getString(R.string.kyc)
            }
            OpenMode.RESET_PASSWORD -> {
                title = getString(R.string.reset_password)
                kycUrl = StringHelper.appendQuery(kycUrl, "webviewMode=true")
            }
            OpenMode.FORGOT_PASS -> {
                title = getString(R.string.forgot_password)
                kycUrl = StringHelper.appendQuery(kycUrl, "webviewMode=true")
                // Only the forgot-password flow shows the up button, which onSupportNavigateUp
                // turns into a back press.
                enableBackButton()
            }
            else -> {
                title = getString(R.string.kyc)
            }
        }

        args.putString("url_key", kycUrl)
        // replace rather than add, so a page opened by a new intent takes the place of the
        // previous one instead of stacking on it.
        trans.replace(R.id.fragment, KYCFragment.getInstance(args))
        trans.commit()
    }

    private fun enableBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        const val OPEN_MODE = "open_mode"
        const val URL_KEY = "urk_key"
    }

    /**
     * Numbers expected in the OPEN_MODE extra; loadURL branches on exactly these values.
     */
    object OpenMode {
        const val KYC = 0
        const val FORGOT_PASS = 1
        const val RESET_PASSWORD = 2
    }

}
