/*
 * Runs the advanced login screen: it collects a user name and password, passes them to
 * LoginAdvancedViewModel and reacts to the LiveData the view model exposes. onCreateView inflates
 * the binding, resets password validation and either logs in with credentials passed as arguments
 * or asks for the cached identity. onViewCreated then wires the listeners and the company domain
 * autocomplete before observing view state, login results, cached credentials and domain
 * suggestions. handleLogin shows a loading dialog, which is dismissed by either a failure state or
 * a login result. The binding exists only between onCreateView and onDestroyView.
 */
package com.obvero.rpm.ui.user_login.advanced

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.obvero.rpm.R
import com.obvero.rpm.data.api.request.ActivityType
import com.obvero.rpm.data.api.response.CompanyDomain
import com.obvero.rpm.data.enums.ViewState
import com.obvero.rpm.databinding.FragmentKycLoginAdvancedBinding
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.KeyBoardHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.interfaces.AfterTextChangedWatcher
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.adapter.CompanyDomainAdapter
import com.obvero.rpm.ui.authenticate.view.AuthenticateBaseFragment
import com.obvero.rpm.ui.base.BaseAuthActivity
import com.obvero.rpm.ui.user_login.LoginResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AuthenticateBaseFragment::class)
class LoginAdvancedFragment : Hilt_LoginAdvancedFragment() {

    private var _binding: FragmentKycLoginAdvancedBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so every listener and observer
     * here relies on the view still existing.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layoutInflater = LayoutInflater.from(requireContext())
        _binding = FragmentKycLoginAdvancedBinding.inflate(layoutInflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        updateUI()
        loadLastUserName()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view can be collected; any later read of
        // binding throws.
        _binding = null
    }

    /**
     * Created empty in configUI and filled later by onCompanyData.
     */
    private var adapterAutocomplete: CompanyDomainAdapter? = null

    val viewModel: LoginAdvancedViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configUI()

        viewModel.viewState.observe(viewLifecycleOwner) { onViewState(it) }
        viewModel.loginResult.observe(viewLifecycleOwner) { onLoginResult(it) }
        viewModel.userAndPassCache.observe(viewLifecycleOwner) { onUserAndPassCache(it) }
        viewModel.companyDomainLiveData.observe(viewLifecycleOwner) { onCompanyData(it) }
    }

    private fun onCompanyData(data: List<CompanyDomain>?) {
        // A null or empty list leaves the earlier suggestions in place.
        if (!data.isNullOrEmpty()) {
            adapterAutocomplete?.setData(data)
        }
    }

    // Cached credentials only fill fields the user has left empty
    private fun onUserAndPassCache(it: Pair<String, String>) {
        if (!it.first.isNullOrEmpty() && binding.kfiUserName.text.isNullOrEmpty()) {
            binding.kfiUserName.setText(it.first)
        }
        if (!it.second.isNullOrEmpty() && binding.kfiPassword.text.isNullOrEmpty()) {
            binding.kfiPassword.setText(it.second)
        }
    }

    /**
     * Both fields share this watcher, so editing either one sends the current pair to the view
     * model for validation.
     */
    private val afterTextChangedListener: AfterTextChangedWatcher = object : AfterTextChangedWatcher {
        override fun afterTextChanged(it: Editable) {
            viewModel.loginDataChanged(binding.kfiUserName.text.toString(), binding.kfiPassword.text.toString())
        }
    }

    private fun configUI() {
        binding.setPasswordTv.paintFlags = binding.setPasswordTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.tvPasswordGenerator.paintFlags = binding.tvPasswordGenerator.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.setPasswordTv.setOnClickListener { navigateToSetPassword() }
        binding.tvPasswordGenerator.setOnClickListener { onPasswordGeneratorClick() }
        binding.kfiUserName.addTextChangedListener(afterTextChangedListener)
        binding.kfiPassword.addTextChangedListener(afterTextChangedListener)
        // Returning false leaves the action unconsumed, so the default handling still runs after
        // the login starts.
        binding.kfiPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleLogin()
            }
            false
        }

        binding.next.setOnClickListener { handleLogin() }

        KeyBoardHelper.focusAndShowKB(requireContext(), binding.kfiUserName)
        // The adapter starts with an empty list and receives suggestions through onCompanyData.
        adapterAutocomplete = CompanyDomainAdapter(requireContext(), R.layout.item_suggestion, ArrayList<CompanyDomain>())

        binding.kfiUserName.setAdapter(adapterAutocomplete)
        // Suggestions appear only once three characters are typed: "abc" can show the list, "ab"
        // cannot.
        binding.kfiUserName.threshold = 3
    }

    private fun navigateToSetPassword() {
        // The activity type is set on the shared screen parameters before navigating, and the
        // destination is told this is not a password change.
        viewModel.requestAuthScreensParams.activity = ActivityType.SET_PASSWORD
        val directions = LoginAdvancedFragmentDirections.actionLoginAdvancedFragmentToResetPasswordFragment()
        directions.isChangePassword = false
        findNavController().navigate(directions)
    }

    private fun onViewState(state: ViewState?) {
        // Only failures are handled here; every other state is ignored.
        if (state is ViewState.Failure) {
            coreLoadingDialog.dismiss()
            val error = ErrorHandler.parseServerError(state.throwable)
            // Falls back to unexpected_error_with_retry when the server error gives no message.
            val errorMessage = ErrorHandler.getMessage(requireActivity(), error, R.string.unexpected_error_with_retry)
            SimpleAlertDialog.error(requireContext(), errorMessage).show()
        }
    }

    private fun updateUI() {
        viewModel.validator.resetValidatePassword()
    }

    private fun onLoginResult(loginResult: LoginResult?) {
        coreLoadingDialog.dismiss()
        // An error takes precedence over a message, so only one dialog is shown.
        if (loginResult!!.error != null) {
            showLoginFailed(loginResult.error)
        } else if (loginResult.message != null) {
            SimpleAlertDialog.error(requireContext(), loginResult.message).show()
        }
        // Success is checked outside the error chain, and the host activity must be a
        // BaseAuthActivity for the cast to hold.
        if (loginResult.success != null)
            (requireActivity() as BaseAuthActivity).loginSuccess(loginResult.toString())
    }

    private fun handleLogin() {
        // Cancelling the dialog clears the view model's pending task.
        coreLoadingDialog.showWithCancelListener { viewModel.clearTask() }
        viewModel.login(binding.kfiUserName.text.toString(),
            binding.kfiPassword.text.toString())
    }

    // Credentials passed as arguments log in right away; otherwise the cached identity is loaded
    private fun loadLastUserName() {
        // This runs from onCreateView, before configUI adds the text watchers, so the filled text
        // does not trigger loginDataChanged.
        val argUserName = arguments?.getString("user_name")
        val argPassword = arguments?.getString("usr_pwd")
        if (!argUserName.isNullOrEmpty()) {
            binding.kfiUserName.setText(argUserName)
            // The password field is filled even when it is null or empty, but login starts only
            // when both values are present.
            binding.kfiPassword.setText(argPassword)
            if (!argPassword.isNullOrEmpty()) {
                handleLogin()
            }
        } else {
            viewModel.loadCachedIdentity()
        }
    }

    private fun showLoginFailed(errorString: Int?) {
        // The argument is a string resource id, not text.
        val errorString = resources.getString(errorString!!)
        SimpleAlertDialog.error(requireContext(), errorString).show()
    }

    private fun onPasswordGeneratorClick() {
        val intent = Intent(requireContext(), FragmentFactoryActivity::class.java)
        // FragmentFactoryActivity reads the fragment name, page URL and title from these extras.
        intent.putExtra("fragment_name", "AssetWebViewFragment")
        intent.putExtra("asset_url", "https://app.example/password-generator")
        intent.putExtra("activity_title", getString(R.string.password_generator))
        startActivity(intent)
    }
}
