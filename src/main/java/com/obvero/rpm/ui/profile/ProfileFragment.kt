/*
 * Drives the profile screen: it binds the layout to ProfileViewModel, wires each settings row to a
 * navigation action, dialog or activity, and mirrors the view model's LiveData into the UI. Login
 * state flows in a loop: onResume asks the view model to check the login, checkLogin either
 * redirects to LoginActivity or triggers fetchUserInformation, and the resulting userData fills
 * the header. Hub-only and optional feature rows get click handlers only when the view model
 * reports support for them. Background work (the monitoring-preference write, the hub version
 * check and the update download) is collected in compositeDisposable and cleared when the view is
 * destroyed.
 */
package com.obvero.rpm.ui.profile

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.obvero.rpm.R
import com.obvero.rpm.data.api.response.HubVersionInfo
import com.obvero.rpm.data.api.response.UserProfile
import com.obvero.rpm.data.model.DeviceDetails
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.data.repository.RemoteDmpRepository
import com.obvero.rpm.data.repository.RemoteHubRepository
import com.obvero.rpm.databinding.FragmentProfileBinding
import com.obvero.rpm.helper.AESHelper
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.InternalDownloadController
import com.obvero.rpm.helper.NetworkConnectionInterceptor
import com.obvero.rpm.helper.PlaySdkHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.compareAppVersion
import com.obvero.rpm.helper.getFingerprintIntent
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.dmp.DmpActivity
import com.obvero.rpm.ui.user_login.LoginActivity
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import org.apache.commons.lang3.text.WordUtils
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class ProfileFragment : Hilt_ProfileFragment() {

    /**
     * Scoped to this fragment by the viewModels() delegate, so the same instance survives
     * configuration changes and view recreation.
     */
    private val mViewModel: ProfileViewModel by viewModels()

    private var _binding: FragmentProfileBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException because _binding is null then.
     */
    private val binding get() = _binding!!

    /**
     * Cleared, not disposed, in onDestroyView, so the same container can accept new subscriptions
     * if the view is created again.
     */
    var compositeDisposable = CompositeDisposable()

    @Inject
    lateinit var remoteHubRepository: RemoteHubRepository

    @Inject
    lateinit var remoteDmpRepository: RemoteDmpRepository

    /**
     * Holds at most one loading dialog, so the loading observer can dismiss the previous one
     * before showing another.
     */
    private var spotsDialog: Dialog? = null

    @SuppressLint("StringFormatInvalid")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)

        // Giving the layout the view model and the view's lifecycle owner lets data-bound
        // expressions observe LiveData and stop updating once the view is destroyed.
        _binding?.vm = mViewModel
        _binding?.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    @SuppressLint("StringFormatInvalid")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before the switch listener is attached, so setting the initial checked state does
        // not call realtimeMonitoringChange or restart the service.
        val isRealtimeMonitoring = isRealtimeMonitoring()

        // 0. Update version information
        binding.tvVersion.text =
            String.format(getString(R.string.version_text), DeviceDetails.appVersionName)

        binding.swRealtimeMonitoring.isChecked = isRealtimeMonitoring
        binding.swRealtimeMonitoring.setOnCheckedChangeListener { _, isChecked ->
            realtimeMonitoringChange(isChecked)
        }
        binding.lnlLogout.setOnClickListener { handleLogOutClicked() }
        binding.lnlLogin.setOnClickListener { handleLoginClicked() }

        binding.lnlReportLog.setOnClickListener { onReportLogClicked(it) }
        binding.lnlMeasureUnit.setOnClickListener { onMeasureUnitClicked(it) }
        binding.lnlUtilities.setOnClickListener { onUtilityToolClicked() }
        binding.lnlUpdateInfo.setOnClickListener { onUpdateUserInformationClick(it) }
        binding.lnlPermissions.setOnClickListener { onPermissions(it) }
        binding.lnlTutorial.setOnClickListener { onTutorial() }
        binding.lnlLanguage.setOnClickListener { onLanguageClicked(it) }
        binding.lnlChangePassword.setOnClickListener { onChangePassword() }
        binding.lnlChangePasswordByOTP.setOnClickListener { onSetPasswordByOTP() }
        binding.lnlSaveContact.setOnClickListener { onSaveContact(it) }

        // userData feeds the header; null values leave it unchanged, since updateUserDataUI
        // returns early.
        mViewModel.userData.observe(viewLifecycleOwner) { updateUserDataUI(it) }

        // checkLogin is refreshed on every onResume through checkUserLogin, so this runs each time
        // the screen returns to the foreground.
        mViewModel.checkLogin.observe(viewLifecycleOwner) { checkLogin -> userTokenListener(checkLogin) }

        mViewModel.errorLiveData.observe(viewLifecycleOwner) {
            // ErrorHandler supplies the text for the error, with the no-internet string passed as
            // the fallback resource.
            Toasty.warning(requireContext(), ErrorHandler.getMessage(requireContext(), it, R.string.no_internet)).show()
        }

        mViewModel.loading.observe(viewLifecycleOwner) {
            // Any previous dialog is dismissed before a new one is created, so repeated true
            // values never stack loading dialogs; false or null only dismisses.
            if (it == true) {
                spotsDialog?.dismiss()
                spotsDialog = CoreLoadingDialog.load(requireContext())
            } else {
                spotsDialog?.dismiss()
            }
        }

        // Fires after updateDmpData, started from the fetch button in setupVaConfigs, reports
        // success.
        mViewModel.fetDmpSuccess.observe(viewLifecycleOwner) {
            Toasty.success(requireContext(), R.string.update_dmp_finished).show()
        }

        // Hub rows come first, then the optional features; each only attaches listeners and does
        // nothing for unsupported products.
        setupHubConfigs()
        setupVaConfigs()
    }

    private fun setupVaConfigs() {
        // When a feature is unsupported its row gets no listener, so tapping it does nothing.
        if (mViewModel.isSupportReminder) {
            binding.lnlReminderManager.setOnClickListener {
                openReminderManager()
            }
        }
        if (mViewModel.isSupportPhoneLine) {
            binding.lnlSetUpPhoneLine.setOnClickListener { navigateToPhoneLine(it) }
        }
        if (mViewModel.isSupportDMP) {
            binding.lnlNewDmpVersion.setOnClickListener {
                it.isEnabled = false
                val currentDmpVersion =
                    sharedPrefs.getString("_current_www_version", "1.0.0")
                val message = String.format(getString(R.string.version_text), currentDmpVersion)
                SimpleAlertDialog.info(requireContext(), message)
                    .setTitle(getString(R.string.update_new_dmp_version))
                    .setCancelable(false)
                    .setNegativeButton(
                        getString(R.string.close), R.drawable.ic_close_24
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setPositiveButton(
                        getString(R.string.fetch),
                        R.drawable.ic_upgrade_24
                    ) { dialog, _ ->
                        dialog.dismiss()
                        // Only the Fetch button starts the update; its result comes back through
                        // fetDmpSuccess or errorLiveData.
                        mViewModel.updateDmpData(requireContext())
                    }
                    .show()
                it.isEnabled = true
            }
        }
    }

    private fun setupHubConfigs() {
        // Non-hub products leave the new-version and fingerprint rows without click handlers.
        if (mViewModel.isHubProduct.not()) return
        binding.lnlNewVersion.setOnClickListener { checkNewHubVersionApi() }
        binding.lnlFingerPrintSetup.setOnClickListener { navigateToFingerPrintSetup() }
    }

    private fun navigateToPhoneLine(view: View) {
        val action = ProfileFragmentDirections.actionNavigationProfileToPhonelineSetup()
        Navigation.findNavController(view).navigate(action)
    }

    private fun navigateToFingerPrintSetup() {
        requireActivity().startActivity(getFingerprintIntent())
    }

    private fun onSaveContact(view: View) {
        val action = ProfileFragmentDirections.actionNavigationProfileToNavigationContact()
        Navigation.findNavController(view).navigate(action)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just on first creation, so a session that ended elsewhere is
        // detected when the user comes back.
        mViewModel.checkUserLogin()
    }

    private fun onChangePassword() {
        val action = ProfileFragmentDirections.actionNavProfileToChangePasswrod()
        findNavController().navigate(action)
    }

    private fun onSetPasswordByOTP() {
        val action = ProfileFragmentDirections.actionNavigationProfileToChangePassword()
        // The same destination serves both flows; this flag marks it as the OTP password change,
        // while onChangePassword uses a separate action.
        action.setIsChangePassword(true)
        findNavController().navigate(action)
    }

    private fun isRealtimeMonitoring(): Boolean {
        // Defaults to true, so monitoring counts as on until the user turns it off.
        return sharedPrefs.getBoolean("is_continuous_monitor_on", true)
    }

    // Persists the new setting off the main thread and restarts the service only when it changed
    private fun realtimeMonitoringChange(isChecked: Boolean) {
        // Single.just(1) only carries the work onto the io scheduler; the emitted value is
        // ignored.
        compositeDisposable.add(
            Single.just(1).subscribeOn(Schedulers.io())
                .subscribe { _, _ ->
                    if (isChecked != isRealtimeMonitoring()) {
                        // The comparison against the stored value skips the write and the service
                        // restart when the switch is set to the value already saved.
                        sharedPrefs.put("is_continuous_monitor_on", isChecked)
                        (requireActivity() as BaseActivity).restartService()
                    }
                })
    }

    private fun userTokenListener(checkLogin: Boolean) {
        // A false value sends the user to login; true loads the profile, which then arrives
        // through userData.
        if (checkLogin == false) {
            redirectToLoginPage()
        } else {
            mViewModel.fetchUserInformation()
        }
    }

    private fun handleLoginClicked() {
        // Clears the current session through handleLogOut, re-runs the login check so checkLogin
        // decides the next screen, then restarts the service so it picks up the new state.
        mViewModel.handleLogOut(requireContext())
        mViewModel.checkUserLogin()
        (requireActivity() as BaseActivity).restartService()
    }

    private fun handleLogOutClicked() {
        SimpleAlertDialog.warning(requireContext(), resources.getString(R.string.logout_message))
            .setTitle(resources.getString(R.string.logout))
            .setCancelable(false)
            .setPositiveButton(
                resources.getString(R.string.ok),
                R.drawable.ic_baseline_exit_to_app_24
            ) { dialog, _ ->
                mViewModel.handleLogOut(requireContext())
                (requireActivity() as BaseActivity).restartService()
                // Order inside the OK handler: clear the session, restart the service, reset the
                // header, then leave for LoginActivity.
                updateUILogOut()

                redirectToLoginPage()
                dialog.dismiss()
            }
            .setNegativeButton(
                resources.getString(R.string.cancel),
                R.drawable.ic_close_24
            ) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any pending preference write, version check or download, so their callbacks do
        // not touch the binding after it is nulled.
        compositeDisposable.clear()
        _binding = null
    }

    fun onReportLogClicked(v: View?) {
        val action = ProfileFragmentDirections.actionNavigationProfileToReportProblem()
        // The clicked view is used to find the NavController; a null view throws here.
        Navigation.findNavController(v!!).navigate(action)
    }

    fun onMeasureUnitClicked(v: View?) {
        val action = ProfileFragmentDirections.actionNavigationProfileToNavigationSettingUnits()
        Navigation.findNavController(v!!).navigate(action)
    }

    fun onUtilityToolClicked() {
        val intent = Intent(requireActivity(), FragmentFactoryActivity::class.java)
        // FragmentFactoryActivity reads these extras to choose the fragment to host, the asset it
        // loads and the title it shows.
        intent.putExtra("fragment_name", "AssetWebViewFragment")
        intent.putExtra("asset_url", "https://go2.provider.example/password-generator")
        intent.putExtra("activity_title", getString(R.string.password_generator))
        startActivity(intent)
    }

    private fun onUpdateUserInformationClick(v: View?) {
        val action = ProfileFragmentDirections.actionNavigationProfileToNavigationUpdateProfile()
        Navigation.findNavController(v!!).navigate(action)
    }

    private fun onPermissions(v: View?) {
        val action = ProfileFragmentDirections.actionNavigationProfileToPermisions()
        Navigation.findNavController(v!!).navigate(action)
    }

    private fun onTutorial() {
        val bundle = Bundle()
        // The tutorial opens in its home mode with no model attached, passed under the
        // "destination_tag" key.
        bundle.putSerializable(
            "destination_tag", TutorialArg(
                model = null,
                action = TutorialKey.HOME.code
            )
        )
        findNavController().navigate(
            R.id.action_navigate_to_tutorial,
            bundle
        )
    }

    private fun onLanguageClicked(v: View) {
        val action = ProfileFragmentDirections.actionNavigationProfileToNavigationLanguageSet()
        Navigation.findNavController(v).navigate(action)
    }

    @SuppressLint("SetTextI18n")
    private fun updateUserDataUI(user: UserProfile?) {
        user?.let {
            // capitalizeFully lowercases the rest of each word, so "JOHN smith" is shown as "John
            // Smith".
            binding.tvUserName.text = WordUtils.capitalizeFully(it.name)
            binding.tvUserEmail.text = it.mail
            binding.tvUid.text = String.format(getString(R.string.welcome_uid), it.id)
            binding.tvUid.visibility = View.VISIBLE
            binding.tvLogin.text = String.format(getString(R.string.welcome_username), it.username)
            binding.tvLogin.visibility = View.VISIBLE
            binding.lnlLogout.visibility = View.VISIBLE
            // Swaps the login row for the logout row; updateUILogOut does the reverse.
            binding.lnlLogin.visibility = View.GONE
        } ?: return
    }

    @SuppressLint("SetTextI18n")
    private fun updateUILogOut() {
        // Restores placeholder texts and hides the user-specific rows, matching the logged-out
        // layout.
        binding.tvUserName.setText(R.string.hello_user)
        binding.tvUserEmail.setText(R.string.example_email_placeholder)
        binding.tvUserEmail.visibility = View.GONE
        binding.tvUid.setText(R.string.example_id_placeholder)
        binding.tvUid.visibility = View.GONE
        binding.tvLogin.visibility = View.GONE
        binding.lnlLogin.visibility = View.VISIBLE
        binding.lnlLogout.visibility = View.GONE
    }

    private fun redirectToLoginPage() {
        val intent = Intent(context, LoginActivity::class.java)
        // finish only schedules the activity's end, so requireActivity() is still usable for
        // startActivity on the next line.
        requireActivity().finish()
        requireActivity().startActivity(intent)
    }

    @SuppressLint("StringFormatInvalid")
    private fun checkNewHubVersionApi() {
        // The installed version name is sent to the server and also compared with its reply.
        val currentVersion = DeviceHelper.getVersionName(requireContext())
        val disposable = remoteHubRepository.hubVersion(currentVersion)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                { response ->
                    Timber.d("Check version response: $response")
                    // A negative result from compareAppVersion leads to the upgrade dialog; zero
                    // or positive shows the up-to-date message.
                    if (compareAppVersion(currentVersion, response.latestVersion) < 0) {
                        showUpgradeDialog(response)
                    } else {
                        showWarning("Your application is the latest version!")
                    }
                },
                { err ->
                    if (err is NetworkConnectionInterceptor.NoConnectivityException) {
                        // A missing connection is logged at info level only; neither failure path
                        // shows anything to the user.
                        Timber.i("Skip check new version! reason = No internet")
                    } else {
                        Timber.e(err, "Check for new version failed! ")
                    }
                })
        // Added so that leaving the screen before the reply arrives cancels the callback.
        compositeDisposable.add(disposable)
    }

    private fun showUpgradeDialog(appVersionInfo: HubVersionInfo) {
        SimpleAlertDialog.warning(requireContext(), getString(R.string.new_version_upgrade_guide))
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.upgrade),
                R.drawable.ic_upgrade_24
            ) { dialog, _ ->
                dialog.dismiss()
                remoteDownloadAndInstall(appVersionInfo)
            }.apply {
                // When forkUpdate is true no Cancel button is added, and because the dialog is not
                // cancelable the only way out is Upgrade.
                if (!appVersionInfo.forkUpdate!!) {
                    setNegativeButton(getString(R.string.cancel), R.drawable.ic_close_24
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }
                }
            }
            .show()
    }

    private fun remoteDownloadAndInstall(appVersionInfo: HubVersionInfo) {
        // Captured once so the download, map and subscribe steps all use the same context.
        val context: Context = requireContext()
        val disposable = InternalDownloadController().enqueueDownloadRx(
            context,
            appVersionInfo,
            userAuth.token
        ).subscribeOn(Schedulers.io())
            .map { file: File ->
                Timber.i("Download file done -> decrypting")
                // map runs on the io thread that delivers the downloaded file, so decryption stays
                // off the main thread.
                InternalDownloadController.notification(
                    context,
                    "Checking hash file information",
                    "Update processing"
                )
                // The file's hash value is passed along with the key material used for decryption;
                // the returned file is what gets installed.
                AESHelper.decryptFileApk(
                    context,
                    file,
                    appVersionInfo.hash
                )
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe { file, err ->
                InternalDownloadController.cancelNotification(context)
                // A failure in either the download or the decryption arrives here as err; the
                // notification is cancelled in both outcomes, and installation happens only on
                // success.
                if (err != null) {
                    Timber.e(err, "Decrypting file failed")
                } else {
                    PlaySdkHelper.installFile(context, file)
                }
            }
        compositeDisposable.add(disposable)
    }

    private fun openReminderManager() {
        val action = ProfileFragmentDirections.actionNavigationProfileToNavigationReminder()
        // Uses the root view to find the NavController, since this handler does not receive the
        // clicked view.
        Navigation.findNavController(binding.root).navigate(action)
    }

    private fun openDmp() {
        startActivity(Intent(requireContext(), DmpActivity::class.java))
    }


}
