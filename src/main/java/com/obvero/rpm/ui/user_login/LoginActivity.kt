/*
 * Hosts the login navigation graph with a custom action bar whose title and tutorial mark follow
 * the current destination, and turns incoming intents into login deep links. onCreate and
 * onNewIntent both pass the intent to handleDeeplink, which chooses either the OTP path or the
 * username/password path. Each path sends an already logged-in user to MainActivity with a
 * warning; otherwise it navigates inside the graph.
 */
package com.obvero.rpm.ui.user_login

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.obvero.rpm.NavLoginOtpDirections
import com.obvero.rpm.R
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.custom.SingleClickListener
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import javax.inject.Inject

@AndroidEntryPoint(BaseBottomNavigationActivity::class)
class LoginActivity : Hilt_LoginActivity() {

    @Inject
    lateinit var sharedPrefs: SharedPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

        setUpToolbar()

        // Runs after setUpToolbar, so the destination listener is already registered when a deep
        // link navigates.
        handleDeeplink(intent)
    }

    private fun setUpToolbar() {
        val appBarConfiguration = AppBarConfiguration
            .Builder(getNavController()!!.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()

        NavigationUI.setupActionBarWithNavController(this, getNavController()!!, appBarConfiguration)
        // On every destination change, the title takes the destination's label when it has one,
        // and the tutorial mark is recomputed for the new destination id.
        getNavController()?.addOnDestinationChangedListener { controller, destination, arguments ->
            destination.label?.let {
                title = it
            }
            updateTutorialMark(destination.id)
        }

        // Without a support action bar this returns from setUpToolbar entirely, so the initial
        // title and tutorial mark set below are skipped too.
        val actionBar = supportActionBar ?: return
        actionBar.run {
            setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE or ActionBar.DISPLAY_SHOW_CUSTOM)
            setDisplayShowCustomEnabled(true)
            setCustomView(R.layout.toolbar_autopilot)
            elevation = 0f
            setIcon(R.drawable.obvero_logo)
            // The help button opens the tutorial with a null argument but is hidden right away, so
            // it only responds if other code makes it visible.
            customView.findViewById<ImageButton>(R.id.imbHelp)!!.let {
                it.setOnClickListener(object : SingleClickListener() {
                    override fun performClick(v: View?) {
                        navigateToTutorial(null)
                    }
                })
                it.visibility = View.GONE
            }
        }
        // Initial title and tutorial mark for the OTP login page; later destination changes
        // replace both through the listener above.
        title = getString(R.string.login_with_otp)
        updateTutorialMark(R.id.loginOtpFragment)
    }

    private fun updateTutorialMark(pageId: Int) {
        val tutorialAction = TutorialArg.getTutorialAction(pageId)
        showTutorial(true, TutorialArg(null, tutorialAction))
    }

    private fun handleDeeplink(intent: Intent) {
        // A non-empty otp extra takes priority; the username and password extras are read only
        // when it is absent or empty, and both must be non-empty or nothing happens.
        val otp = intent.getStringExtra("otp")
        if (otp != null && otp.isNotEmpty()) {
            handleOtpDeeplink(otp)
            return
        }
        val usr = intent.getStringExtra("user_name")
        val pwd = intent.getStringExtra("usr_pwd")
        if (!usr.isNullOrEmpty() && !pwd.isNullOrEmpty()) {
            handleUserLoginDeeplink(usr, pwd)
        }
    }

    private fun handleOtpDeeplink(otp: String) {
        if(userAuth.isUserLogin()) {
            Toasty.warning(this, R.string.measure_problem, Toast.LENGTH_LONG).show()
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            // OTP deep links need login parameters cached earlier under this key; the cached
            // string and the OTP go together to the OTP input screen.
            val cache = sharedPrefs.getString("cache_login_params", "")
            if (cache.isNullOrEmpty()) {
                Toasty.warning(this, R.string.measure_problem, Toast.LENGTH_LONG).show()
            } else {
                getNavController()?.navigate(
                    NavLoginOtpDirections
                        .actionGlobalDeeplinkOtpInputFragment(cache, otp)
                )
            }
        }
    }

    private fun handleUserLoginDeeplink(usr: String, pwd: String) {
        if(userAuth.isUserLogin()) {
            Toasty.warning(this, R.string.measure_problem, Toast.LENGTH_LONG).show()
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            val bundle = Bundle().apply {
                putString("user_name", usr)
                putString("usr_pwd", pwd)
            }
            getNavController()?.navigate(
                R.id.action_global_deeplink_loginAdvancedFragment, bundle
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Deep links that arrive while this activity is already running are handled the same way
        // as in onCreate.
        handleDeeplink(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow behaves like the back button instead of navigating up through the
            // graph.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
