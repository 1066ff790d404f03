/*
 * Collects a user name and an optional email or phone number, asks the server through
 * ForgotPasswordViewModel to send a reset code, and on success opens the code entry screen. User
 * name errors flow from the view model's userNameError LiveData to the input field, and any edit
 * clears them. A link switches the second field between email and phone presentation; only its
 * text is sent, never the mode. The user name may be filled in from the host activity's
 * "user_name" Intent extra.
 */
package com.obvero.rpm.ui.user_forgot_pwd

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentForgotPwdBinding
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.interfaces.AfterTextChangedWatcher
import com.obvero.rpm.ui.base.BaseFragment

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

@AndroidEntryPoint(BaseFragment::class)
class ForgotPasswordFragment : Hilt_ForgotPasswordFragment() {

    private var binding: FragmentForgotPwdBinding? = null

    /**
     * Kept so onDestroyView can remove the observer added with this owner.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    private var vm: ForgotPasswordViewModel? = null

    /**
     * USER_NAME pairs with the email label and input type, and PHONE with the phone ones.
     */
    private var mode = ForgotPasswordMode.USER_NAME

    var compositeDisposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_forgot_pwd, container, false)
        binding = FragmentForgotPwdBinding.bind(view)
        lifecycleOwner = viewLifecycleOwner
        configLayout()
        // Scoped to the fragment, so the view model and its LiveData outlive each view, while
        // observers are bound to the view lifecycle.
        vm = ViewModelProvider(this)[ForgotPasswordViewModel::class.java]
        val userName = requireActivity().intent.getStringExtra("user_name")
        if (!userName.isNullOrEmpty()) binding!!.kfiUserName.setText(userName)

        vm!!.userNameError.observe(lifecycleOwner!!) { res ->
            binding!!.kfiUserName.setError(res)
        }

        // Added after the prefill, so setting the extra does not fire it; any later edit clears
        // the shown error.
        binding!!.kfiUserName.addTextChangedListener(object : AfterTextChangedWatcher {
            override fun afterTextChanged(editable: Editable?) {
                binding!!.kfiUserName.setError("")
            }
        })

        binding!!.tvSwitchMethod.setOnClickListener { onTvSwitchMethodClicked() }
        binding!!.btnForgotPassword.setOnClickListener { v -> btnForgotPasswordClick(v) }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removed before binding is nulled, so the observer cannot touch a cleared binding.
        vm!!.userNameError.removeObservers(lifecycleOwner!!)
        binding = null
    }

    // region Layout and init configurations
    private fun configLayout() {
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(R.string.forgot_password)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            val arrowBack =
                ContextCompat.getDrawable(requireActivity(), R.drawable.ic_arrow_back_24)
            // Tints the back arrow white with SRC_ATOP; the drawable must exist or !! throws.
            arrowBack!!.colorFilter =
                PorterDuffColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    ), PorterDuff.Mode.SRC_ATOP
                )
            actionBar.setHomeAsUpIndicator(arrowBack)
        }
        binding!!.kfiUserName.focusInput()
    }
    // endregion
    // region Event handlers
    private fun onTvSwitchMethodClicked() {
        // Each branch swaps the label, icon and input type and empties the field, so text typed
        // for one mode does not carry over.
        if (mode == ForgotPasswordMode.PHONE) {
            binding!!.tvSwitchMethod.setText(R.string.forgot_password_using_phone_number)
            binding!!.kfiEmailOrPhone.setLabel(R.string.email)
            binding!!.kfiEmailOrPhone.setIconResource(R.drawable.ic_email_24)
            mode = ForgotPasswordMode.USER_NAME
            binding!!.kfiEmailOrPhone.setText("")
            binding!!.kfiEmailOrPhone.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        } else {
            binding!!.tvSwitchMethod.setText(R.string.forgot_password_using_email)
            binding!!.kfiEmailOrPhone.setLabel(R.string.phone_number)
            binding!!.kfiEmailOrPhone.setText("")
            binding!!.kfiEmailOrPhone.setIconResource(R.drawable.ic_phone_android_24)
            binding!!.kfiEmailOrPhone.setInputType(InputType.TYPE_CLASS_PHONE)
            mode = ForgotPasswordMode.PHONE
        }
    }

    private fun btnForgotPasswordClick(v: View) {
        val userName = binding!!.kfiUserName.text.toString()
        // An empty user name only raises the field error through the view model; no request is
        // made.
        if (userName.isEmpty()) {
            vm!!.setUserNameError(R.string.username_is_required)
        } else {
            val emailOrPhone = binding!!.kfiEmailOrPhone.text.toString()
            val disposable = vm!!.forgotPassword(userName, emailOrPhone.ifEmpty { null })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    redirectToEnterOPT(v)
                },
                    { showError(ErrorHandler.parseServerError(throwable = it), R.string.request_failed) })
            compositeDisposable.add(disposable)
        }
    }

    // endregion
    // region Navigation
    private fun redirectToEnterOPT(v: View) {
        // The empty code fails EnterOPTFragment's six-character check, so that screen waits for an
        // SMS or manual entry instead of verifying at once.
        val action = ForgotPasswordFragmentDirections.actionNavigationForgotPasswordToEnterOPTFragment("")
        val navController = NavHostFragment.findNavController(this)
        // Skips navigation if the current destination lacks this action, for example after a
        // second success from repeated taps, where navigate would throw.
        if (navController.currentDestination?.getAction(action.actionId) != null) {
            navController.navigate(action)
        }
    }

    // endregion
    // region Helper Methods

    override fun onDestroy() {
        super.onDestroy()
        // Clearing here rather than in onDestroyView lets a pending request outlive the view; its
        // success path navigates through the fragment's NavController, not the clicked View.
        compositeDisposable.clear()
    }

    /**
     * Only controls how the second input is shown; it is never passed to the view model.
     */
    enum class ForgotPasswordMode {
        USER_NAME,
        PHONE
    }
    // endregion

}
