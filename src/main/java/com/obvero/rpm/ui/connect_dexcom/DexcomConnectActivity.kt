/*
 * Hosts the Dexcom connect fragment in an otherwise empty layout: onCreate inflates the binding
 * and adds DexcomConnectFragment to the R.id.fragment container on first creation. It also logs
 * the launching intent's action and data.
 */
package com.obvero.rpm.ui.connect_dexcom

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ActivityEmptyBinding
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint(AppCompatActivity::class)
class DexcomConnectActivity : Hilt_DexcomConnectActivity() {

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while the activity is
     * alive.
     */
    var binding: ActivityEmptyBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEmptyBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        // The fragment is added on first creation only; after recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment, DexcomConnectFragment())
                this.commit()
            }
        }

        intent.apply {
            Timber.i("action: %s data: %s", action, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * Up navigation goes through back handling and returns true, so the event counts as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
