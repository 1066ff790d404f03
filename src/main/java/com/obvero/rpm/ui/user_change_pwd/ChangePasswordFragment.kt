/*
 * Lets the user change their password: on submit the fragment reads three text fields, runs the
 * view model's checks in a fixed order, and then requests the update as a Single. The Single runs
 * on the IO scheduler and delivers on the main thread, which dismisses the loading dialog and
 * shows either an error or a success toast before going back. The binding and the disposable
 * container are shared state: both are filled while the view exists and released in onDestroyView.
 */
package com.obvero.rpm.ui.user_change_pwd

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentChangePasswordBinding
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.helper.SimpleAlertDialog
import dagger.hilt.android.AndroidEntryPoint
import dmax.dialog.SpotsDialog
import es.dmoral.toasty.Toasty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class ChangePasswordFragment : Hilt_ChangePasswordFragment() {

    /**
     * Nullable until onCreateView builds it, so the submit path's !! assumes the view has been
     * created.
     */
    private var spotsDialog: AlertDialog? = null
    private val vm: ChangePasswordViewModel by viewModels()
    private var binding: FragmentChangePasswordBinding? = null
    private val compositeDisposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChangePasswordBinding.inflate(inflater, container, false)
        spotsDialog = SpotsDialog.Builder()
            .setContext(requireContext())
            .setTheme(R.style.LoadingLoginDialog).build()
        // The root is returned only when inflation produced a binding, and the submit listener is
        // attached only then.
        binding?.let {
            it.btnSubmit.setOnClickListener { onSubmit() }
            return it.root
        }
        return null
    }

    private fun onSubmit() {
        // Missing input fields are ignored silently
        try {
            binding!!.let {
                val curPassword = it.kfiCurrentPassword.text!!.toString()
                val newPassword = it.kfiPassword.text!!.toString()
                val rePassword = it.kfiRePassword.text!!.toString()
                // The first failing check wins. For example, current "abc", new "" and repeat ""
                // shows new_password_required, and the match check is never reached.
                when {
                    !vm.validatePassword(curPassword) -> showError(R.string.password_required)
                    !vm.validatePassword(newPassword) -> showError(R.string.new_password_required)
                    !vm.validateNewPassword(newPassword, rePassword) -> showError(R.string.re_password_not_correct)
                    // A new password equal to the current one is not rejected; the user must
                    // confirm it in a dialog before it is submitted.
                    vm.isNewPassNotDiffer(curPassword, newPassword) -> showWarningAlert(
                        newPassword,
                        curPassword
                    )
                    else -> submitNewPassword(curPassword, newPassword)
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun showWarningAlert(currentPassword: String, newPassword: String) {
        SimpleAlertDialog.warning(requireContext(), R.string.new_pass_equal_current_pass_warning)
            .setPositiveButton(getString(R.string.continue_msg), null) { dialog, _ ->
                dialog.dismiss()
                submitNewPassword(currentPassword, newPassword)
            }.show()
    }

    private fun submitNewPassword(currentPassword: String, newPassword: String) {
        spotsDialog!!.show()
        val disposable = vm.updatePassword(currentPassword, newPassword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { if (it.isSuccess) userAuth.updateCachePassword(newPassword) }
            .subscribe(
                { result ->
                    spotsDialog!!.dismiss()
                    // Failure Results carry the repository's message, with the string resource as
                    // a fallback.
                    if (result.isFailure) {
                        showError(result.exceptionOrNull(), R.string.internal_server_error)
                    } else {
                        Toasty.success(
                            requireContext(),
                            R.string.update_password_success,
                            Toasty.LENGTH_SHORT
                        )
                            .show()

                        requireActivity().onBackPressed()
                    }
                }, { throwable ->
                    Timber.e(throwable, "throwable")
                    spotsDialog!!.dismiss()
                    showError(R.string.update_password_failed)
                }
            )
        // Keeping the subscription lets clear() in onDestroyView cancel a pending request, so its
        // callbacks don't touch a destroyed view.
        compositeDisposable.add(disposable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding!! in onSubmit throws, and the surrounding catch absorbs it.
        binding = null
        compositeDisposable.clear()
    }
}
