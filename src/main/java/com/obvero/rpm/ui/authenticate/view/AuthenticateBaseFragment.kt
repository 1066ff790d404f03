/*
 * Gives the authentication fragments a shared loading dialog and a title chosen by ActivityType.
 * The dialog is created in onCreate, so subclasses can use it from then on. It is dismissed in
 * onDestroy.
 */
package com.obvero.rpm.ui.authenticate.view

import android.os.Bundle
import com.obvero.rpm.R
import com.obvero.rpm.data.api.request.ActivityType
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.dialog.CoreLoadingDialog

open class AuthenticateBaseFragment : BaseFragment() {

    lateinit var coreLoadingDialog: CoreLoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coreLoadingDialog = CoreLoadingDialog(requireContext(), false, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (viewBinding != null) {
            viewBinding = null
        }
        // The check skips dismiss when onCreate never assigned the dialog.
        if (this::coreLoadingDialog.isInitialized) {
            coreLoadingDialog.dismiss()
        }
    }

    /**
     * CHANGE_PASSWORD uses the same title as SET_PASSWORD. Any other value leaves the title as it
     * is.
     */
    fun correctTitle(activity: ActivityType) {
        when(activity){
            ActivityType.AUTHENTICATE -> {
                requireActivity().setTitle(getString(R.string.login_with_otp))
            }
            ActivityType.ACTIVATE -> {
                requireActivity().setTitle(getString(R.string.account_activation))
            }
            ActivityType.SET_PASSWORD -> {
                requireActivity().setTitle(getString(R.string.set_password_by_otp))
            }
            ActivityType.CHANGE_PASSWORD -> {
                requireActivity().setTitle(getString(R.string.set_password_by_otp))
            }
            else -> {}
        }
    }
}
