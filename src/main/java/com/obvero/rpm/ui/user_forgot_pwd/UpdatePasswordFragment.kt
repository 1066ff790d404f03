/*
 * Collects a name, a date of birth and a new password, checks them through UpdatePasswordViewModel
 * and, if they pass, sends an update-password request carrying the opt code from the navigation
 * arguments. The date-of-birth field is parsed as MMddyyyy and reformatted to MM/dd/yyyy before
 * validation, so an entry that cannot be parsed becomes an empty string and fails the dob check.
 * The request runs on the io scheduler and its result is handled on the main thread. On success a
 * toast is shown and the activity finishes. Subscriptions and the form-state observer are dropped
 * in onDestroyView, which relies on onCreateView having set the view model and the lifecycle
 * owner.
 */
package com.obvero.rpm.ui.user_forgot_pwd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.obvero.rpm.R
import com.obvero.rpm.data.api.request.UpdatePasswordRequest
import com.obvero.rpm.databinding.FragmentUpdatePwdBinding
import com.obvero.rpm.helper.DateTextWatcher
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.ui.base.BaseRemoteFragment
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import timber.log.Timber

@AndroidEntryPoint(BaseRemoteFragment::class)
class UpdatePasswordFragment : Hilt_UpdatePasswordFragment() {
    private var binding: FragmentUpdatePwdBinding? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var vm: UpdatePasswordViewModel? = null
    /**
     * Holds the in-flight update request so it can be cleared when the view is destroyed.
     */
    var compositeDisposable = CompositeDisposable()
    /**
     * Opt code from the navigation arguments, passed unchanged to updateUserPassword.
     */
    private var mOPT: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_update_pwd, container, false)
        binding = FragmentUpdatePwdBinding.bind(rootView)
        lifecycleOwner = viewLifecycleOwner
        binding!!.btnSubmit.setOnClickListener { btnSubmitClick() }
        binding!!.edtDob.addTextChangedListener(DateTextWatcher())
        // Scoped to this fragment, so the form state survives configuration changes but not the
        // fragment itself.
        vm = ViewModelProvider(this).get(UpdatePasswordViewModel::class.java)

        // get opt code
        val args = UpdatePasswordFragmentArgs.fromBundle(requireArguments())
        mOPT = args.opt
        vm!!.formState.observe(lifecycleOwner!!) { state: UpdatePasswordFormState ->
            updateFormUI(
                state
            )
        }
        // Logs only whether the opt code is present, never its value.
        Timber.i("opt present: %s", mOPT != null)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here keeps success or error callbacks from reaching a null binding after the
        // view is gone.
        compositeDisposable.clear()
        vm!!.formState.removeObservers(lifecycleOwner!!)
        binding = null
    }

    private fun updateFormUI(state: UpdatePasswordFormState) {

    }

    private val currentDate: Date?
        /**
         * get dob value
         * @return dob value
         */
        get() {
            // Empty text, or text that SimpleDateFormat cannot parse, yields null; for example,
            // 01152020 parses to 15 January 2020.
            val readerSourceDoB = binding!!.edtDob.text.toString()
            val inputFormat = SimpleDateFormat("MMddyyyy", Locale.getDefault())
            var date: Date? = null
            if (readerSourceDoB.isNotEmpty()) {
                try {
                    date = inputFormat.parse(readerSourceDoB)
                } catch (e: ParseException) {
                    date = null
                }
            }
            return date
        }

    /**
     * Update the DoB value
     *
     * @param yy The year to set
     * @param mm The month to set
     * @param dd The day to set
     */
    private fun populateSetDate(yy: Int, mm: Int, dd: Int) {
        val c = Calendar.getInstance()
        c[yy, mm] = dd
        val format = SimpleDateFormat("MMddyyyy", Locale.getDefault())
        binding!!.edtDob.setText(format.format(c.time))
    }

    /**
     * Validate form input and submit request if all requirements is OK
     */
    private fun btnSubmitClick() {
        val firstName = binding!!.kfiFirstName.text.toString()
        val lastName = binding!!.kfiLastName.text.toString()
        // Empty when the dob field is blank or unparseable, which validateForm then reports as
        // missing.
        val dob = inputDob
        val password = binding!!.kfiPassword.text.toString()
        val rePassword = binding!!.kfiRePassword.text.toString()
        val loginFormsValid =
            vm!!.validateForm(
                firstName,
                lastName,
                dob,
                password,
                rePassword
            )
        if (!loginFormsValid) {
            showError(R.string.please_enter_all_required_fields)
        } else {

            // Argument order is password, dob, lastName, firstName, and dob is already in
            // MM/dd/yyyy form.
            val updatePwdRequest = UpdatePasswordRequest(
                password,
                dob,
                lastName,
                firstName
            )

            val updatePwdDisposable = remoteUserRepository
                .updateUserPassword(mOPT, updatePwdRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleUpdateSuccess() }) { e: Throwable ->
                    showError(
                        ErrorHandler.parseServerError(
                            e
                        ), R.string.request_failed
                    )
                }
            compositeDisposable.add(updatePwdDisposable)
        }
    }

    /**
     * Once Successfully update, finish activity
     */
    private fun handleUpdateSuccess() {
        Toasty.success(requireContext(), R.string.update_password_success).show()
        requireActivity().finish()
    }

    private val inputDob: String
        /**
         * get the dob value
         * @return - dob string
         */
        get() {
            return try {
                val date = currentDate
                val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
                // A null date makes the !! throw, and the catch turns that into an empty string;
                // 01152020 becomes 01/15/2020.
                dateFormat.format(date!!)
            } catch (e: Exception) {
                ""
            }
        }
}
