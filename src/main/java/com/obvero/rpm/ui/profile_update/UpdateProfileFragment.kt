/*
 * Lets the signed-in user edit gender, email, phone and height, then sends them through the view
 * model's updateProfile. onCreateView fills email and phone from the cached user and sets the
 * height field to centimeters or feet and inches from the localized unit config; onResume builds
 * the gender spinner and fills the name. Watchers on height, email and phone check each edit and
 * toggle the save button, and the email and phone results are kept in emailOk and phoneOk for
 * handleSave. Every binding!! assumes the view exists, because onDestroyView sets binding to null.
 */
package com.obvero.rpm.ui.profile_update

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.viewModels
import com.obvero.omh.HealthUnits
import com.obvero.rpm.R
import com.obvero.rpm.data.api.response.UserProfile
import com.obvero.rpm.data.model.HealthData
import com.obvero.rpm.data.model.UserGender
import com.obvero.rpm.databinding.FragmentUpdateProfileBinding
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.FeetInchesTextWatcher
import com.obvero.rpm.helper.KeyBoardHelper
import com.obvero.rpm.helper.PhoneNumberUtils
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.interfaces.AfterTextChangedWatcher
import com.obvero.rpm.interfaces.StrictItemSelected
import dagger.hilt.android.AndroidEntryPoint
import dmax.dialog.SpotsDialog
import es.dmoral.toasty.Toasty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern
import retrofit2.Response
import timber.log.Timber

/**
 * Hilt generates Hilt_UpdateProfileFragment as a subclass of BasicFragment, so userAuth and
 * localizedUnit come from that base class.
 */
@AndroidEntryPoint(BasicFragment::class)
class UpdateProfileFragment : Hilt_UpdateProfileFragment() {
    companion object {
        const val CODE = "UpdateProfileFragment"
    }

    private val vm: UpdateProfileViewModel by viewModels()

    /**
     * A FeetInchesTextWatcher, attached to the height field only when the height unit is not
     * centimeters.
     */
    private var textWatcher: TextWatcher? = null
    /**
     * Gender enum values in the same order as the spinner entries, so a spinner position indexes
     * this list directly.
     */
    private var mData: List<UserGender>? = null
    private var binding: FragmentUpdateProfileBinding? = null
    private var spotsDialog: AlertDialog? = null
    private val compositeDisposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUpdateProfileBinding.inflate(
            inflater,
            container,
            false
        )

        // Loading dialog shown while the save request runs and dismissed on both success and
        // error.
        spotsDialog = SpotsDialog.Builder()
            .setContext(requireContext())
            .setTheme(R.style.LoadingLoginDialog)
            .build()
        textWatcher = FeetInchesTextWatcher()

        binding!!.btnCancel.setOnClickListener { requireActivity().onBackPressed() }
        binding!!.btnSave.setOnClickListener { handleSave() }

        val user = userAuth.user()
        if (user != null) {

            user.mail?.let { binding!!.edtEmail.setText(it) }
            user.phoneNumber?.let { binding!!.edtPhone.setText(it) }

        }

        setupHeightInput()

        return binding!!.root

    }

    /**
     * The listeners are added here, after onCreateView has already set the prefilled text, so
     * filling the fields does not run validation or toggle the save button.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new view starts with email and phone treated as valid until a watcher records
        // otherwise.
        emailOk = true
        phoneOk = true
        binding!!.edtHeight.addTextChangedListener(formStateChange)
        binding!!.edtEmail.addTextChangedListener(emailStateChange)
        binding!!.edtPhone.addTextChangedListener(phoneStateChange)

    }

    /**
     * Any unit string other than "CENTIMETER" takes the feet and inches path.
     */
    private fun setupHeightInput() {
        val heightUnit = localizedUnit.config.heightUnit
        val userHeight = userAuth.height()

        if (heightUnit == "CENTIMETER") {
            binding!!.tvHeightLabel.setText(R.string.height_cm)
            binding!!.edtHeight.setHint(R.string.height_cm_hint)
            binding!!.edtHeight.removeTextChangedListener(textWatcher)

            // A stored height of -1 means none is known, and the field is left empty.
            if (userHeight != -1)
                binding!!.edtHeight.setText(userHeight.toString())

        } else {
            binding!!.edtHeight.addTextChangedListener(textWatcher)
            binding!!.edtHeight.setHint(R.string.height_ft_hint)
            binding!!.tvHeightLabel.setText(R.string.height_ft)

            if (userHeight != -1)
                binding!!.edtHeight.setText(localizedUnit.cmToFeet(userHeight))

        }

        // Keeps the prefilled text so userHeightInput can spot unchanged input and send the stored
        // centimeter value instead of converting the displayed feet back.
        outHeightValue = binding!!.edtHeight.text.toString()

    }

    override fun onResume() {
        requireActivity().setTitle(R.string.update_information)
        val user = userAuth.user()

        // Rebuilt on each resume, and vm.gender is reset from the cached profile just after.
        setupGenderSpinner(user)

        // set gender
        if (user != null) {
            vm.gender = user.gender
            binding!!.kfiFullName.setText(user.name)
        }


        super.onResume()
    }

    override fun onDestroyView() {
        binding!!.edtHeight.removeTextChangedListener(formStateChange)
        // Clearing the disposables first keeps a late save result from reaching the binding after
        // it is set to null below.
        compositeDisposable.clear()
        spotsDialog!!.dismiss()

        super.onDestroyView()
        binding = null
    }

    private fun setupGenderSpinner(user: UserProfile?) {
        // Stays 0, the first entry, when there is no user or no value matches the stored gender.
        var selectedIndex = 0
        mData = UserGender.values().toList()
        val spinnerArrayAdapter = mutableListOf<String>()

        mData!!.indices.forEach { i ->
            val item = mData!![i]
            // A stored gender that differs from an enum value only in letter case still selects
            // that entry.
            if (user != null && item.value.equals(user.gender, ignoreCase = true)) selectedIndex =
                i

            spinnerArrayAdapter.add(getString(item.label))
        }

        val dataAdapter: ArrayAdapter<String> = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item, spinnerArrayAdapter
        )

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding!!.spnGender.adapter = dataAdapter
        binding!!.spnGender.setSelection(selectedIndex)

        binding!!.spnGender.onItemSelectedListener = object : StrictItemSelected {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                onGenderItemSelected(position)
            }
        }
    }

    private fun onGenderItemSelected(position: Int) {
        val gender = mData!![position]
        vm.gender = gender.value
    }

    private var outHeightValue = ""
    private var emailOk = true
    private var phoneOk = true
    /**
     * The save button follows only the field edited last, so a valid height re-enables it even
     * while email or phone is invalid; handleSave therefore checks all three again.
     */
    private val formStateChange: AfterTextChangedWatcher = object : AfterTextChangedWatcher {
        override fun afterTextChanged(it: Editable) {
            val hData = userHeightInput
            val isOk = vm.validate(hData)
            if (!isOk) {
                val errMsg = StringHelper.format(
                    getString(R.string.user_height_invalid),
                    localizedUnit.displayMinHeight(),
                    localizedUnit.displayMaxHeight()
                )
                binding!!.edtHeight.error = errMsg
            }

            binding!!.btnSave.isEnabled = isOk

        }
    }

    private val emailStateChange: AfterTextChangedWatcher = object : AfterTextChangedWatcher {
        override fun afterTextChanged(it: Editable) {
            // The email and phone watchers share one error string resource.
            val isOk: Boolean = vm.isEmailValid(emailInput)
            emailOk = isOk
            if (!isOk) {
                val errMsg = StringHelper.format(getString(R.string.setting_supdate_heightSpecialCharacters_info))
                binding!!.edtEmail.error = errMsg
            }

            binding!!.btnSave.isEnabled = isOk

        }
    }

    private val phoneStateChange: AfterTextChangedWatcher = object : AfterTextChangedWatcher {
        override fun afterTextChanged(it: Editable) {
            val editable = it.toString()
            // An empty phone counts as valid, so the phone is optional.
            val isEmptyOrValid = editable.isEmpty() || PhoneNumberUtils.isPhoneNumberValid(editable)
            phoneOk = isEmptyOrValid
            if (!isEmptyOrValid) {
                val errMsg = StringHelper.format(getString(R.string.setting_supdate_heightSpecialCharacters_info))
                binding!!.edtPhone.error = errMsg
            }

            binding!!.btnSave.isEnabled = isEmptyOrValid

        }
    }

    private fun handleSave() {
        val hData = userHeightInput
        val gender = vm.gender
        val email = emailInput
        val phone = phoneInput
        // The phone is converted to E.164 before validation, and the converted value is what gets
        // sent.
        val e164PNumber = PhoneNumberUtils.getE164PhoneNumber(phone)

        // The height is checked again on save; email and phone use the result their watchers
        // last recorded.
        val isOk = vm.validate(hData) && emailOk && phoneOk

        if (isOk) {

            spotsDialog!!.show()

            val disposable = vm
                .updateProfile(gender, hData, email, e164PNumber)
                .subscribeOn(Schedulers.io())
                .doOnNext { response ->
                    if (response?.code() != 200) {
                        val error = ErrorHandler.parse(response?.errorBody())
                        throw Throwable(error.message)
                    }
                    // On a 200 the body is assumed non-null, and the unit config is refreshed from
                    // the returned profile before the UI continues.
                    localizedUnit.detectConfig(response.body()!!)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: Response<UserProfile?>? ->
                    userAuth.cacheUserProfile(response?.body())
                    spotsDialog!!.dismiss()
                    Toasty.success(requireContext(), R.string.update_profile_success).show()
                    KeyBoardHelper.hide(requireActivity())
                    requireActivity().onBackPressed()
                }) { throwable ->
                    Timber.e(throwable)
                    spotsDialog!!.dismiss()
                    showError(throwable, R.string.update_profile_failed)
                }

            // Tracked so onDestroyView can cancel a request still in flight.
            compositeDisposable.add(disposable)

        } else {
            SimpleAlertDialog.warning(requireContext(), R.string.please_enter_all_required_fields)
                .setCancelable(false)
                .setTitle(getString(R.string.application_alert))
                .setMessage(getString(R.string.please_enter_all_required_fields))
                .setPositiveButton(
                    getString(R.string.ok)
                ) { dialog, _ -> dialog.dismiss() }.create().show()
        }
    }


    /**
     * Treats the first character as feet and the rest as inches: "511" gives 5'11" and "5" gives
     * 5'. If the input is not all digits, the inches are dropped, so "5a1" gives 5'. Empty input
     * makes substring throw, and the catch returns an empty string.
     */
    private fun parseFeet(input: String): String {
        val m = Pattern.compile("([0-9])+").matcher(input)
        // matches() fails on "5a1" at the letter without reading to the end, so hitEnd() is false
        // too.
        val isOk = m.matches() || m.hitEnd()

        var result = ""

        try {
            val feet = input.substring(0, 1)
            val inches = if (isOk && input.length > 1) input.substring(1) else ""
            result = if (inches.isNotEmpty()) StringHelper.format("%s'%s\"", feet, inches)
            else StringHelper.format("%s'", feet)

        } catch (ex: Exception) {
        }

        return result
    }

    private val emailInput: String
        get() = binding!!.edtEmail.text.toString()

    private val phoneInput: String
        get() = binding!!.edtPhone.text.toString()

    /**
     * Builds the height to send: null for an empty field, the stored centimeters for unchanged
     * text, the raw text as CM in centimeter mode, or parseFeet's formatted text as FT otherwise.
     */
    private val userHeightInput: HealthData.Height?
        get() {
            val heightUnit = binding!!.edtHeight.text.toString()
            if (heightUnit.isEmpty()) return null

            // unchanged input keeps the stored height in centimeters
            if (heightUnit == outHeightValue) return HealthData.Height(
                userAuth.height().toString(),
                HealthUnits.CM.code
            )

            return try {
                if (localizedUnit.config.heightUnit == "CENTIMETER")
                    HealthData.Height(heightUnit, HealthUnits.CM.code)
                else HealthData.Height(parseFeet(heightUnit), HealthUnits.FT.code)
            } catch (ex: Exception) {
                null
            }
        }
}
