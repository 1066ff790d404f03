/*
 * Hosts the DMP screens: a navigation host whose three top-level destinations get no Up arrow,
 * under a custom toolbar with a close button. Hilt injects userAuth, and onResume checks it each
 * time the screen returns to the foreground, leaving when no user is logged in. The close button,
 * the home item and the login check all go through onBackPressed. When this is the only activity
 * in its task, onBackPressed opens the parent activity instead.
 */
package com.obvero.rpm.ui.dmp

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.ActionBar
import androidx.core.app.NavUtils
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.obvero.rpm.R
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.custom.SingleClickListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
class DmpActivity : Hilt_DmpActivity() {
    companion object {
        const val OPEN_SPECIAL_DMP_KEY = "_open_special_dmp"
    }

    @Inject
    lateinit var userAuth: UserAuth


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmp)
        setUpToolbar()
    }

    override fun onResume() {
        super.onResume()
        if (userAuth.isUserLogin() == false) {
            // There is no user logged in, we need to close this activity
            onBackPressed()
        }
    }

    private fun setUpToolbar() {
        val navController = getNavController()
        // With no controller, the navigation setup is skipped, but the custom toolbar is still
        // installed below.
        if (null != navController) {
            val mAppBarConfiguration = AppBarConfiguration.Builder(
                R.id.navigation_device_list,
                R.id.navigation_list_dmp,
                R.id.navigation_local_webpage
            )
                .build()
            NavigationUI.setupActionBarWithNavController(this, getNavController()!!, mAppBarConfiguration)

            navController.addOnDestinationChangedListener { _, _, _ ->
            }
        }

        // Without an action bar the method returns here, so neither the custom view nor the title
        // is set.
        val toolbar = supportActionBar ?: return
        toolbar.displayOptions = ActionBar.DISPLAY_SHOW_TITLE or ActionBar.DISPLAY_SHOW_CUSTOM
        toolbar.setDisplayShowCustomEnabled(true)
        toolbar.setDisplayHomeAsUpEnabled(false)

        toolbar.setCustomView(R.layout.toolbar_dmp)
        toolbar.elevation = 0f
        toolbar.customView.findViewById<ImageButton>(R.id.imb_close)!!
            .setOnClickListener(object : SingleClickListener() {
                override fun performClick(v: View) {
                    onBackPressed()
                }
            })

        title = getString(R.string.dmp_activity_title)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // As task root, the default back would close the task, so the manifest-declared parent
        // activity is started first and this one is finished.
        if (isTaskRoot) {
            val upIntent = NavUtils.getParentActivityIntent(this)
            startActivity(upIntent)
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
