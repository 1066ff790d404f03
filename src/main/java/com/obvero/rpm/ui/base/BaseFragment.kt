/*
 * Fragment base offering warning and error dialogs over SimpleAlertDialog, with each overload
 * reducing to the String one, plus injected helpers and a held view binding. The @Inject fields
 * are filled only when Hilt injects the concrete subclass.
 */
package com.obvero.rpm.ui.base

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import javax.inject.Inject

open class BaseFragment : Fragment() {

    @Inject
    lateinit var localizedUnit: LocalizedUnit

    @Inject
    lateinit var sharedPrefs: SharedPrefs

    @Inject
    lateinit var userAuth: UserAuth

    var viewBinding: ViewBinding? = null

    fun handlerViewBinding(viewBinding: ViewBinding?) {
        this.viewBinding = viewBinding
    }

    /**
     * Takes the message from ErrorHandler with defaultMsg as fallback; requireActivity throws if
     * the fragment is not attached.
     */
    fun showWarning(throwable: Throwable?, defaultMsg: Int) {
        showWarning(
            ErrorHandler.getMessage(requireActivity(), throwable, defaultMsg)
        )
    }

    open fun showWarning(msgId: Int) {
        showWarning(resources.getString(msgId))
    }

    fun showWarning(msg: String?) {
        SimpleAlertDialog
            .warning(requireActivity(), msg)
            .show()
    }

    fun showError(throwable: Throwable?, defaultMsg: Int) {
        showError(
            ErrorHandler.getMessage(requireActivity(), throwable, defaultMsg)
        )
    }

    fun showError(msgId: Int) {
        showError(resources.getString(msgId))
    }

    fun showError(msg: String?) {
        SimpleAlertDialog
            .error(requireActivity(), msg)
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the held binding so it does not outlive the fragment.
        viewBinding?.let {
            viewBinding = null
        }
    }
}
