/*
 * Gates app start behind a chain of checks before routing to the next screen. onCreate restarts
 * the service and reconfigures background scanning once, while onResume re-runs the checks each
 * time the activity returns to the foreground. For hub products the checks run in a fixed order:
 * unknown-source installs, then storage permission, then the default launcher. Each unmet check
 * shows a non-cancelable dialog and stops the chain, and the user's return from settings
 * re-triggers it through onResume. When everything passes, it opens onboarding if that isn't
 * completed, or otherwise hands the incoming intent to RouteManager.
 */
package com.obvero.rpm.ui.splash

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.databinding.DialogSetLauncherBinding
import com.obvero.rpm.databinding.DialogUnknownSourcesBinding
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.PlaySdkHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.services.BackgroundScanManager
import com.obvero.rpm.ui.activity.FakeLauncherActivity
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.onboarding.OnBoardingActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
class SplashActivity : Hilt_SplashActivity() {
    /**
     * Holds the subscription created by requestStoragePermission.
     */
    val compositeDisposable = CompositeDisposable()

    @Inject
    lateinit var sharedPrefs: SharedPrefs
    /**
     * Assigned in onCreate, which runs before onResume, so the non-null assertions in the storage
     * permission methods rely on that call order.
     */
    private var rxPermissions: RxPermissions? = null

    @Inject
    lateinit var repository: HealthDeviceRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        rxPermissions = RxPermissions(this)
        configEnvironment()
    }

    override fun onResume() {
        super.onResume()
        // Running here rather than only in onCreate means that coming back from a settings screen
        // or the launcher chooser re-evaluates the whole chain.
        checkConditionStartApp()
    }

    private fun checkConditionStartApp() {
        if (!checkPermissionsForHubApp()) return
        checkNavigateOnBoarding()
    }

    private fun checkNavigateOnBoarding() {
        // The key defaults to false, so a fresh install with nothing stored goes to onboarding;
        // the incoming extras are copied over, and finish keeps the splash out of the back stack.
        if (!sharedPrefs.getBoolean("is_completed_onboarding", false)) {
            val intent = Intent(this, OnBoardingActivity::class.java)
            intent.putExtras(getIntent())
            startActivity(intent)
            finish()
        } else RouteManager.routeToActivities(this, intent)
    }

    /**
     * for check permissions
     *
     * @return true if they have been granted or if they are not needed.
     */
    private fun checkPermissionsForHubApp(): Boolean {
        // Non-hub products return true at once and skip every check below.
        if (!DeviceHelper.isHubProduct()) return true
        if (!checkUnknownSources()) return false
        if (!checkStoragePermission()) return false
        // Once the user has ticked the skip box in the launcher dialog, this check is skipped on
        // later runs even if another launcher is the default.
        if (!sharedPrefs.getBoolean("is_skip_check_default_launcher", false)
            && !FakeLauncherActivity.isMyLauncherDefault(this)
        ) {
            showGuideSetLauncherDialog()
            return false
        }
        return true
    }

    /**
     * restarts the service and reconfigures background scanning
     */
    private fun configEnvironment() {
        // An exception from either step is logged and swallowed, so start-up continues; if
        // restartService throws, the scan reconfiguration is skipped.
        try {
            restartService()
            BackgroundScanManager.reConfigScan(repository, sharedPrefs)
        } catch (e: Exception) {
            Timber.e("can not set up android environment")
        }
    }

    /**
     * for check 'install app from unknown sources' settings call from [checkPermissionsForHubApp]
     *
     * @return true if Install app from unknown sources is allowed
     */
    private fun checkUnknownSources(): Boolean {
        if (!PlaySdkHelper.canInstallPackages(this)) {
            createAndShowUnknownSourcesDialog()
            return false
        }
        return true
    }

    private fun createAndShowUnknownSourcesDialog() {
        val dialog = Dialog(this)
        val dialogViewBinding: DialogUnknownSourcesBinding =
            androidx.databinding.DataBindingUtil.inflate(
                LayoutInflater.from(this),
                R.layout.dialog_unknown_sources,
                null,
                false
            )
        dialogViewBinding.continueUnknownSources.setOnClickListener {
            dialog.dismiss()
            // Below API 26 only the global security settings screen exists; from 26 on, the
            // per-app unknown sources screen is opened for this package.
            if (Build.VERSION.SDK_INT < 26)
                startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
            else
                startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:$packageName")
                    )
                )
        }

        // Because the dialog can't be cancelled, the continue button is the only way out, and the
        // checks resume only when onResume runs again.
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogViewBinding.root)
        dialog.show()
    }

    //region Permissions
    /**
     * check storage permission
     *
     * @return true if permission granted
     */
    private fun checkStoragePermission(): Boolean {
        // If the permission is already granted, this returns true without showing a dialog.
        if (rxPermissions!!.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) return true
        SimpleAlertDialog.warning(
            this,
            getString(R.string.storage_access_required)
        ).setCancelable(false)
            .setPositiveButton(getString(R.string.grant_permission), null) { dialogRequestPermission, _ ->
                dialogRequestPermission.dismiss()
                // The actual request is made only after the user taps the button. A denial comes
                // back through requestStoragePermission; a grant is picked up by onResume.
                requestStoragePermission()
            }.show()
        return false
    }

    /**
     * request permission [android.Manifest.permission.WRITE_EXTERNAL_STORAGE] after user click
     * 'grant permission' button
     */
    private fun requestStoragePermission() {
        // The request runs on the io scheduler but its result is observed on the main thread, so
        // the follow-up dialog or toast is shown on the UI thread; a stream error shows the toast
        // instead.
        compositeDisposable.add(
            rxPermissions!!.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ granted ->
                    if (!granted) showPermissionRequiredDialog(
                        this,
                        getString(R.string.storage_access_required)
                    )
                }
                ) { Toasty.error(this, R.string.storage_access_required).show() })
    }

    /**
     * shows a message that the application requires permission and directs to settings
     */
    private fun showPermissionRequiredDialog(context: Context, msg: String) {
        val title = getString(R.string.application_message_dialog_title)
        SimpleAlertDialog.warning(context, msg)
            .setTitle(title).setCancelable(false)
            .setPositiveButton(getString(R.string.grant_permission), null) { dialog, _ ->
                dialog.dismiss()
                // Opens this package's app details screen, where the permission can be granted by
                // hand; the grant is picked up by the next onResume.
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
                startActivity(intent)
            }.show()
    }

    /**
     * Explains how to make this app the default launcher; either button dismisses the dialog and
     * saves the skip choice.
     */
    private fun showGuideSetLauncherDialog() {
        val alertDialog = AlertDialog.Builder(this)
        val binding = DialogSetLauncherBinding.inflate(LayoutInflater.from(this), null, false)
        alertDialog.setView(binding.root)
        val dialog = alertDialog.create()
        dialog.setCancelable(false)
        dialog.show()
        binding.buttonOk.setOnClickListener {
            // The skip flag is stored only when the checkbox is ticked, and both buttons handle it
            // the same way.
            if (binding.cbSkipRequestAgain.isChecked) {
                sharedPrefs.put("is_skip_check_default_launcher", true)
            }
            dialog.dismiss()
            // Opens the launcher chooser; when the activity resumes, checkConditionStartApp runs
            // the launcher check again.
            FakeLauncherActivity.resetPreferredLauncherAndOpenChooser(this)
        }
        binding.buttonCancel.setOnClickListener {
            if (binding.cbSkipRequestAgain.isChecked) {
                sharedPrefs.put("is_skip_check_default_launcher", true)
            }
            dialog.dismiss()
            // Cancel goes straight to navigation without re-running the earlier checks, so the app
            // starts even though the default launcher wasn't changed.
            checkNavigateOnBoarding()
        }
    }
}
