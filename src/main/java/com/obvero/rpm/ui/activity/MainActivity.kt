/*
 * Hosts the main bottom-navigation screen and drives a chain of startup checks through
 * MainViewModel LiveData flags. onCreate sets up the custom toolbar and navigation, asks the view
 * model to start its app-start event, logs the FCM token, schedules the polling worker and then
 * subscribes to the flags. Each flag opens a dialog whose callback picks the next view-model call:
 * a declined Play Store upgrade leads to doCheckNewVersionApi, a declined contact change leads to
 * checkNewHubVersion, and a declined hub upgrade leads to doCheckTimeNtp. Every onResume re-checks
 * permissions and login, and each destination change adjusts the toolbar, consent check and
 * tutorial mark.
 */
package com.obvero.rpm.ui.activity

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.obvero.rpm.R
import com.obvero.rpm.data.api.response.HubVersionInfo
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.databinding.ActivityMainBinding
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.PlaySdkHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.autopilot.AutoPilotActivity
import com.obvero.rpm.ui.base.BaseAuthActivity
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.user_login.LoginActivity
import com.obvero.rpm.worker.DmpPollingWorker
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.tbruyelle.rxpermissions2.RxPermissions
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * The generated Hilt_MainActivity extends BaseAuthActivity, so this class inherits from it through
 * that generated parent.
 */
@AndroidEntryPoint(BaseAuthActivity::class)
class MainActivity : Hilt_MainActivity(), NavController.OnDestinationChangedListener {

    /**
     * The view model is scoped to this activity, so its flags survive configuration changes.
     */
    private val viewModel: MainViewModel by viewModels()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Holds the loading dialog created when flagLoading turns true, so the false branch can
     * dismiss that same instance.
     */
    private var dialog: Dialog? = null

    /**
     * These toolbar views stay null when there is no support action bar, which is why every access
     * uses ?.
     */
    private var imvLogo: View? = null
    private var imbAutoPilot: Button? = null
    private var tvTitle: TextView? = null

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated and set as content first because setUpToolbar and
        // setupNavigationController look up views in it, and getBottomNavigationView throws if
        // nav_view is missing.
        binding = ActivityMainBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setUpToolbar()

        setupNavigationController()

        handleStartAppEvent()

        checkFcmKey()
        checkDmpFromServer()

        // Observers are registered after the start event is requested; LiveData still delivers its
        // latest value when observation begins.
        doObserveLiveData()
    }

    private fun handleStartAppEvent() {
        viewModel.handleStartAppEvent(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the permissions screen, so the check
        // repeats until all conditions pass.
        checkApplicationPermission()
    }

    private fun doObserveLiveData() {
        viewModel.flagShowPlayStoreUpgradeDialog.observe(this) { showDialog ->
            if (showDialog) {
                // Choosing Upgrade opens the store and ends the chain, while Cancel moves on to
                // the version API check.
                showPlayStoreUpgradeDialog { done ->
                    if (!done) viewModel.doCheckNewVersionApi(this)
                }
            }
        }

        viewModel.flagShowNewContactDialog.observe(this) { info ->
            showNewContactDialog { goToContactPage ->
                when {
                    // Going to the contact page neither records the contact version nor continues
                    // the chain.
                    goToContactPage -> {
                        // nav to contact page
                        getNavController()?.navigate(R.id.action_home_to_navigation_contact)
                    }
                    else -> {
                        // Declining stores the server's contact version and then checks for a hub
                        // version; the !! throws if currentContactVersion is null.
                        viewModel.setContactVersion(info.currentContactVersion!!)
                        viewModel.checkNewHubVersion(this)
                    }
                }
            }
        }

        viewModel.flagShowUpgradeDialog.observe(this) { updateInfo ->
            showUpgradeDialog(updateInfo) {
                if (it) {
                    // The same updateInfo that built the dialog is passed to the download, whose
                    // result arrives through flagRemoteDownloadDone.
                    viewModel.remoteDownloadAndInstall(this, updateInfo)
                } else {
                    viewModel.doCheckTimeNtp()
                }
            }
        }

        viewModel.flagShowAdjustTimeWarming.observe(this) { showDialog ->
            if (showDialog) {
                showAdjustTimeWarming { done ->
                    if (done) {
                        // finish() only schedules the close, so the date settings screen is still
                        // launched from this activity afterwards.
                        finish()
                        startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                    }
                }
            }
        }

        viewModel.flagRemoteDownloadDone.observe(this) {
            PlaySdkHelper.installFile(this, it)
        }

        viewModel.flagLoading.observe(this) { show ->
            if (show) {
                // A new dialog replaces the stored reference each time the flag is true.
                dialog = CoreLoadingDialog.load(this)
                dialog?.show()
            } else {
                CoreLoadingDialog.dismiss(dialog)
            }
        }

        viewModel.flagConsentFormStatus.observe(this) { status ->
            if (status == UserAuth.ConsentStatus.INACTIVE) {
                // Only INACTIVE reacts. The dialog cannot be cancelled, and OK sends the user to
                // My Health and selects that tab so the bottom bar highlight matches.
                SimpleAlertDialog.warning(this, R.string.require_sign_consent_form_msg)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok)) { di, _ ->
                        di.dismiss()

                        getNavController()?.navigate(R.id.navigation_my_health)
                        hideActionBar()
                        getBottomNavigationView().selectedItemId = R.id.navigation_my_health
                    }
                    .show()
            }
        }
    }

    private fun doClearObserveLiveData() {
        viewModel.flagShowPlayStoreUpgradeDialog.removeObservers(this)
        viewModel.flagShowNewContactDialog.removeObservers(this)
        viewModel.flagShowUpgradeDialog.removeObservers(this)
        viewModel.flagShowAdjustTimeWarming.removeObservers(this)
        viewModel.flagRemoteDownloadDone.removeObservers(this)
        viewModel.flagLoading.removeObservers(this)
        viewModel.flagConsentFormStatus.removeObservers(this)
    }

    override fun onDestroy() {
        // Clears disposables and observers before super.onDestroy().
        compositeDisposable.clear()
        doClearObserveLiveData()

        super.onDestroy()
    }

    private fun setUpToolbar() {
        // Returns early when the theme has no action bar, which leaves all three toolbar fields
        // null.
        if (supportActionBar == null) return

        with(supportActionBar!!) {
            // Combines the custom-view and title flags so the toolbar_home layout is shown
            // alongside the title.
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_TITLE)
            setDisplayShowCustomEnabled(true)
            setCustomView(R.layout.toolbar_home)
            elevation = 0F
            setIcon(R.drawable.obvero_logo)
            setShowHideAnimationEnabled(false)
        }

        // customView is the toolbar_home layout set just above, so the three lookups search inside
        // it.
        val toolbarLayout = supportActionBar!!.customView
        imvLogo = toolbarLayout.findViewById(R.id.imvLogo)
        imbAutoPilot = toolbarLayout.findViewById(R.id.imbAutoPilot)
        tvTitle = toolbarLayout.findViewById(R.id.toolbar_title)
        // The auto-pilot button opens AutoPilotActivity, but onDestinationChanged hides it on
        // every navigation.
        imbAutoPilot?.setOnClickListener { AutoPilotActivity.start(this) }
    }

    /**
     * if yes -> go to date settings page
     */
    private fun showAdjustTimeWarming(callback: (yes: Boolean) -> Unit) {
        SimpleAlertDialog.warning(this, getString(R.string.application_message_dialog_title))
            .setMessage(getString(R.string.local_time_warning))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.go_settings), R.drawable.ic_check_white_24dp) { di, _ ->
                di.dismiss()
                callback(true)
            }
            .setNegativeButton(getString(R.string.cancel), R.drawable.ic_close_24) { di, _ ->
                di.dismiss()
                callback(false)
            }
            .show()
    }

    /**
     * if yes -> do remote download & install upgrade package.
     * no -> check device time via NTP
     */
    private fun showUpgradeDialog(appVersionInfo: HubVersionInfo, callback: (yes: Boolean) -> Unit) {
        SimpleAlertDialog.warning(this, getString(R.string.new_version_upgrade_guide))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.upgrade), R.drawable.ic_upgrade_24) { di, _ ->
                di.dismiss()
                callback(true)
            }
            .apply {
                // When forkUpdate is true, no Cancel button is added and the dialog is not
                // cancelable, so Upgrade is the only way out. The !! throws if forkUpdate is null.
                if (!appVersionInfo.forkUpdate!!) {
                    setNegativeButton(getString(R.string.cancel), R.drawable.ic_close_24) { di, _ ->
                        di.dismiss()
                        callback(false)
                    }
                }
            }
            .show()
    }

    private fun showPlayStoreUpgradeDialog(callback: (yes: Boolean) -> Unit) {
        SimpleAlertDialog.warning(this, getString(R.string.new_version_upgrade_guide))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.upgrade), R.drawable.ic_upgrade_24) { di, _ ->
                di.dismiss()

                try {
                    // Tries the market: scheme first, and falls back to the web store URL only
                    // when no activity handles it.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.packageName)))
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.packageName)))
                }

                // Reports true after launching the store, which the observer treats as done.
                callback(true)
            }
            .setNegativeButton(getString(R.string.cancel), R.drawable.ic_close_24) { di, _ ->
                di.dismiss()
                callback(false)
            }
            .show()
    }

    /**
     * if yes -> go to contact page
     * no -> check app latest version if got
     */
    private fun showNewContactDialog(callback: (yes: Boolean) -> Unit) {
        SimpleAlertDialog.warning(this, getString(R.string.contact_obvero_changed))
            .setTitle(getString(R.string.application_alert))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.save), R.drawable.ic_upgrade_24) { di, _ ->
                di.dismiss()
                callback(true)
            }
            .setNegativeButton(getString(R.string.cancel), R.drawable.ic_close_24) { di, _ ->
                di.dismiss()
                callback(false)
            }
            .show()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // check consent form status
        viewModel.checkConsentFormStatus()
    }

    private fun checkApplicationPermission() {
        val rxPermissions = RxPermissions(this)

        val isLocationGranted = rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        val isBlePermissionGranted = DeviceHelper.blePermissionGranted(rxPermissions)
        val isBatteryOptimizeOff = DeviceHelper.isBatteryOptimizeOff(this)
        val isInternetOptimizeOff = DeviceHelper.isInternetOptimizeOff(this)

        // All four conditions must hold. If the user is then not logged in, LoginActivity starts
        // and this activity finishes.
        if (isBatteryOptimizeOff && isInternetOptimizeOff && isLocationGranted && isBlePermissionGranted) {
            if (!userAuth.isUserLogin()) {
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
        } else {
            // If any condition fails, PermissionsFragment is opened through
            // FragmentFactoryActivity without finishing this activity, so onResume runs the check
            // again on return.
            val intent = Intent(this, FragmentFactoryActivity::class.java).apply {
                putExtra("fragment_name", "PermissionsFragment")
            }

            startActivity(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Maps the toolbar Up/home arrow to back navigation.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupNavigationController() {
        val navView: BottomNavigationView = getBottomNavigationView()

        // These three destinations are top level, so the action bar shows no Up arrow on them.
        val appBarConfiguration = AppBarConfiguration.Builder(
            R.id.navigation_home, R.id.navigation_my_health, R.id.navigation_profile
        ).build()

        // Binds action bar titles and bottom tabs to the nav controller before this activity
        // subscribes to destination changes.
        NavigationUI.setupActionBarWithNavController(this, getNavController()!!, appBarConfiguration)
        NavigationUI.setupWithNavController(navView, getNavController()!!)

        getNavController()?.addOnDestinationChangedListener(this)
    }

    /**
     * check if it should show or hide the bottom navigation each time the fragment changes
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Hidden on every change; no branch below shows it again.
        imbAutoPilot?.visibility = View.GONE

        // The title comes from the destination label, so a destination without a label leaves it
        // empty.
        tvTitle?.text = destination.label
        when (destination.id) {
            // Home and profile show the action bar with the logo, My Health hides the action bar,
            // and any other destination shows the action bar and bottom bar without the logo.
            R.id.navigation_home, R.id.navigation_profile -> {
                showActionBar()
                imvLogo?.visibility = View.VISIBLE
            }
            R.id.navigation_my_health -> {
                disableToolbarAnimation()
                hideActionBar()
            }
            else -> {
                showActionBar()
                getBottomNavigationView().visibility = View.VISIBLE
                imvLogo?.visibility = View.GONE
            }
        }

        if (destination.id == R.id.navigation_home) {
            // Consent is re-checked on every arrival at home, which can raise the INACTIVE dialog
            // again.
            viewModel.checkConsentFormStatus()
        }

        updateTutorialMark(destination.id)
    }

    private fun updateTutorialMark(pageId: Int) {
        // Maps the destination id to a tutorial action and passes it to the inherited showTutorial
        // with true and a null first argument.
        val action = TutorialArg.getTutorialAction(pageId)
        showTutorial(true, TutorialArg(null, action))
    }

    /**
     * get nav view
     * @return bottom navigation view
     */
    private fun getBottomNavigationView(): BottomNavigationView {
        // Throws NullPointerException if the current layout has no nav_view.
        return findViewById<BottomNavigationView>(R.id.nav_view)!!
    }

    // =========================== Notification ============================

    private fun checkFcmKey() {
        Timber.i("checkFcmKey Start")

        // The token request is asynchronous. On success the token is only logged; on failure the
        // exception is logged and nothing else happens.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Timber.e(task.exception, "Fetching FCM registration token failed")
                return@OnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result

            Timber.i("fcm token is $token")
        })
    }

    private fun checkDmpFromServer() {
        // Uses the application context so the worker does not hold this activity; the interval
        // request is issued on every onCreate.
        DmpPollingWorker.startFetchDmpInterval(applicationContext, 15, TimeUnit.MINUTES)
    }

}
