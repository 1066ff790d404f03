package com.obvero.rpm.ui.autopilot

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.app.NavUtils
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ActivityEmptyBinding
import com.obvero.rpm.helper.ObjectUtils
import com.obvero.rpm.ui.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
class AutoPilotActivity : Hilt_AutoPilotActivity() {

    lateinit var binding: ActivityEmptyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Init activity UI
        binding = ActivityEmptyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Setup top menu bar with back enabled
        if (ObjectUtils.isNotEmpty(supportActionBar))
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Use extras arguments to start a particular view
        if (savedInstanceState == null)
        supportFragmentManager.beginTransaction()
            .add(
                R.id.fragment, AutoPilotFragment().apply {
                    // The fragment receives the launching intent's extras unchanged, so whatever
                    // the caller put on the intent decides which view it opens.
                    arguments = intent.extras
                }
            )
            .commit()

        val intent = intent
        val action = intent.action
        val data = intent.data
        Timber.i("action: %s data: %s", action, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Routes the toolbar's up arrow through the same back handling, so up and back
                // behave alike when this is the task root.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // This will go to the parent activity even if main activity is not started
        if (isTaskRoot) {
            startActivity(NavUtils.getParentActivityIntent(this))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        /**
         * Static method to start the activity
         * @param context any context
         */
        fun start(context: Context) {
            // Starts with no extras, so the fragment gets null arguments.
            val starter = Intent(context, AutoPilotActivity::class.java)
            context.startActivity(starter)
        }
    }

}
