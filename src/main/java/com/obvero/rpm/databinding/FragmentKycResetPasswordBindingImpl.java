/*
 * Keeps the reset-password form's views and a ResetPasswordViewModel in step in both directions.
 * Changes to the view model, its validator object or the LiveData fields it exposes set bits in
 * mDirtyFlags through onFieldChange or setViewModel, and a rebind then runs executeBindings. That
 * pass takes and clears the bits, re-reads only the values whose masks match, and pushes text,
 * validation errors and the next button's enabled state into the views. In the other direction,
 * four InverseBindingListener fields copy each edited field's text back into the validator's
 * setters; they are attached as text watchers only on a full pass. Every read or write of the
 * flags is done under synchronized(this), so bits set while a pass runs are kept for the next one.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obvero.rpm.BR;
import com.obvero.rpm.R;
import com.obvero.rpm.ui.authenticate.viewModel.ResetPasswordViewModel;
import com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable;
import com.obvero.rpm.ui.authenticate.viewModel.ValidateMsgBindingKt;

/**
 * Binding for the KYC reset-password layout: four text fields (phone, date of birth, new password,
 * confirm password) and a next button bound to one ResetPasswordViewModel variable.
 */
public class FragmentKycResetPasswordBindingImpl extends FragmentKycResetPasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slots in the 19-slot bindings array for views that carry no
        // binding expression; slots 0 to 5 are not in this map and are the views whose tags the
        // constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_via_otp, 6);
        sViewsWithIds.put(R.id.csPhone, 7);
        sViewsWithIds.put(R.id.tvPhoneLabel, 8);
        sViewsWithIds.put(R.id.dOB, 9);
        sViewsWithIds.put(R.id.tvdOBLabel, 10);
        sViewsWithIds.put(R.id.calendar, 11);
        sViewsWithIds.put(R.id.advanceForm, 12);
        sViewsWithIds.put(R.id.csFirstName, 13);
        sViewsWithIds.put(R.id.tvPasswordLabel, 14);
        sViewsWithIds.put(R.id.imvToggle, 15);
        sViewsWithIds.put(R.id.csLastName, 16);
        sViewsWithIds.put(R.id.tvLastNameLabel, 17);
        sViewsWithIds.put(R.id.imvToggleConfirm, 18);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener edtConfirmPasswordandroidTextAttrChanged = new InverseBindingListener() {
        // Reads the field's current text and hands it to the validator; with no view model or no
        // validator set, the edit is dropped and nothing else happens.
        @Override
        public void onChange() {
            // Inverse of viewModel.validator.confirmPassword
            String textValue = TextViewBindingAdapter.getTextString(edtConfirmPassword);
            ResetPasswordViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ValidateInputObservable validator = viewModel.getValidator();
                if (validator != null) {
                    validator.setConfirmPassword(textValue);
                }
            }
        }
    };
    /**
     * Same route as the confirm-password listener, for the date-of-birth field, whose text is read
     * from the CustomDateInput view.
     */
    private InverseBindingListener edtDobandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.validator.dob
            String textValue = TextViewBindingAdapter.getTextString(edtDob);
            ResetPasswordViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ValidateInputObservable validator = viewModel.getValidator();
                if (validator != null) {
                    validator.setDob(textValue);
                }
            }
        }
    };
    /**
     * Copies the new-password text into the validator on each change, with the same null checks.
     */
    private InverseBindingListener edtNewPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.validator.newPassword
            String textValue = TextViewBindingAdapter.getTextString(edtNewPassword);
            ResetPasswordViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ValidateInputObservable validator = viewModel.getValidator();
                if (validator != null) {
                    validator.setNewPassword(textValue);
                }
            }
        }
    };
    /**
     * Copies the phone text into the validator on each change, with the same null checks.
     */
    private InverseBindingListener edtPhoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.validator.phoneNumber
            String textValue = TextViewBindingAdapter.getTextString(edtPhone);
            ResetPasswordViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ValidateInputObservable validator = viewModel.getValidator();
                if (validator != null) {
                    validator.setPhoneNumber(textValue);
                }
            }
        }
    };
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the inflated root and fills a 19-element array, indexes 0 to 18, that the
     * private constructor then casts into typed fields.
     */
    public FragmentKycResetPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentKycResetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of local observer slots, ids 0 to 5, that executeBindings registers
        // and onFieldChange switches on; each later argument is a bindings-array slot cast to the
        // view type the layout holds there.
        super(bindingComponent, root, 6
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.obvero.rpm.widgets.CustomDateInput) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tags of the bound views once mapping is done.
        this.edtConfirmPassword.setTag(null);
        this.edtDob.setTag(null);
        this.edtNewPassword.setTag(null);
        this.edtPhone.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.next.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x800, so the first pass is a
        // full one that also attaches the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: 0x800 is part of every mask checked in
                // executeBindings, so this one bit alone forces a full refresh and makes the finer
                // bits redundant.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending while any bit is set; executeBindings zeroes the flags at its start.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 27 is the variable id this binding answers to, the same id setViewModel reports through
        // notifyPropertyChanged; any other id returns false and leaves the binding unchanged.
        if (27 == variableId) {
            setViewModel((com.obvero.rpm.ui.authenticate.viewModel.ResetPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obvero.rpm.ui.authenticate.viewModel.ResetPasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x40 is inside every mask in executeBindings, so a new view model causes every value
            // to be re-read and every observer re-registered, but not the text watchers, which
            // need 0x800.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the registration calls in executeBindings: 0 date-of-birth message, 1
        // new-password message, 2 phone message, 3 validator, 4 isNextEnable, 5 confirm-password
        // message. Returning true makes the base class schedule a rebind; unknown ids return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelValidatorDobValidateMsg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelValidatorNewPasswordValidateMsg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelValidatorPhoneNumberValidateMsg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelValidator((com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable) object, fieldId);
            case 4 :
                return onChangeViewModelIsNextEnable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelValidatorConfirmPasswordValidateMsg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelValidatorDobValidateMsg(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelValidatorDobValidateMsg, int fieldId) {
        // LiveData observers report their changes with BR._all, so that is the only id that sets
        // bit 0x1 here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelValidatorNewPasswordValidateMsg(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelValidatorNewPasswordValidateMsg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelValidatorPhoneNumberValidateMsg(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelValidatorPhoneNumberValidateMsg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Property ids map to bits by the masks that read them: 18 to 0x80 (phone text), 3 to 0x100
     * (date-of-birth text), 16 to 0x200 (new-password text), 1 to 0x400 (confirm-password text).
     * BR._all sets 0x8, which every validator mask contains, so every validator value is re-read.
     */
    private boolean onChangeViewModelValidator(com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable ViewModelValidator, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x10, which only the 0x850 mask covers, so a change here refreshes just the next
     * button's enabled state.
     */
    private boolean onChangeViewModelIsNextEnable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsNextEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x20, read by mask 0x868, which refreshes only the confirm-password error.
     */
    private boolean onChangeViewModelValidatorConfirmPasswordValidateMsg(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelValidatorConfirmPasswordValidateMsg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits: 0x1, 0x2, 0x4 and 0x20 are the four validation-message LiveData, 0x8 the validator,
     * 0x10 isNextEnable, 0x40 the view model, 0x80 to 0x400 the four field texts, 0x800 a full
     * pass. Each mask combines one value's own bit with the bits of everything it is read through
     * plus 0x800.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a copy and zeroing under the lock means a change reported during this pass sets
        // fresh bits and triggers a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelValidatorConfirmPasswordValidateMsgGetValue = null;
        java.lang.String viewModelValidatorConfirmPasswordGet = null;
        com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable viewModelValidator = null;
        java.lang.String viewModelValidatorNewPasswordValidateMsgGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsNextEnable = null;
        java.lang.String viewModelValidatorPhoneNumberValidateMsgGetValue = null;
        java.lang.String viewModelValidatorDobValidateMsgGetValue = null;
        java.lang.String viewModelValidatorDobGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelValidatorDobValidateMsg = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelValidatorConfirmPasswordValidateMsg = null;
        boolean viewModelIsNextEnableGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelValidatorNewPasswordValidateMsg = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelValidatorPhoneNumberValidateMsg = null;
        java.lang.String viewModelValidatorNewPasswordGet = null;
        java.lang.String viewModelValidatorPhoneNumberGet = null;
        com.obvero.rpm.ui.authenticate.viewModel.ResetPasswordViewModel viewModel = mViewModel;

        // 0xfff covers all twelve bits, so every read below is skipped when no bit is set.
        if ((dirtyFlags & 0xfffL) != 0) {


            // 0xfef is every bit except 0x10, so a change to isNextEnable alone skips re-reading
            // the validator.
            if ((dirtyFlags & 0xfefL) != 0) {
                    // read viewModel.validator
                    viewModelValidator = viewModel != null ? viewModel.getValidator() : null;
                    // Registering at slot 3 moves the property listener onto the current
                    // validator, replacing any earlier one; passing null leaves slot 3 with
                    // nothing to observe.
                    updateRegistration(3, viewModelValidator);


                    // For example a new date-of-birth message sets 0x1; 0x849 contains 0x1, so
                    // this block re-reads the message and the matching block further down shows it
                    // as the field's error.
                    if ((dirtyFlags & 0x849L) != 0) {

                            // read viewModel.validator.dob.validateMsg
                            viewModelValidatorDobValidateMsg = viewModelValidator != null ? viewModelValidator.getDobValidateMsg() : null;
                            // Re-registering after each read keeps slot 0 observing the current
                            // LiveData instance, so swapping the validator also swaps which
                            // message is watched.
                            updateLiveDataRegistration(0, viewModelValidatorDobValidateMsg);


                            // A null LiveData leaves the message null, and that null is what
                            // setValidError receives.
                            if (viewModelValidatorDobValidateMsg != null) {
                                // read viewModel.validator.dob.validateMsg.getValue()
                                viewModelValidatorDobValidateMsgGetValue = viewModelValidatorDobValidateMsg.getValue();
                            }
                    }
                    // Field texts are plain validator properties, so they need no registration of
                    // their own; their changes arrive through the slot-3 validator listener.
                    if ((dirtyFlags & 0xc48L) != 0) {

                            // read viewModel.validator.confirmPassword
                            viewModelValidatorConfirmPasswordGet = ((viewModelValidator) != null) ? viewModelValidator.getConfirmPassword() : null;
                    }
                    if ((dirtyFlags & 0x84aL) != 0) {

                            // read viewModel.validator.newPassword.validateMsg
                            viewModelValidatorNewPasswordValidateMsg = viewModelValidator != null ? viewModelValidator.getNewPasswordValidateMsg() : null;
                            updateLiveDataRegistration(1, viewModelValidatorNewPasswordValidateMsg);


                            if (viewModelValidatorNewPasswordValidateMsg != null) {
                                // read viewModel.validator.newPassword.validateMsg.getValue()
                                viewModelValidatorNewPasswordValidateMsgGetValue = viewModelValidatorNewPasswordValidateMsg.getValue();
                            }
                    }
                    // Typing in the phone field calls setPhoneNumber; if the validator then
                    // reports property 18, only 0x80 is set, 0x8c8 matches it, and only the phone
                    // text is re-read and written back.
                    if ((dirtyFlags & 0x8c8L) != 0) {

                            // read viewModel.validator.phoneNumber
                            viewModelValidatorPhoneNumberGet = ((viewModelValidator) != null) ? viewModelValidator.getPhoneNumber() : null;
                    }
                    if ((dirtyFlags & 0x84cL) != 0) {

                            // read viewModel.validator.phoneNumber.validateMsg
                            viewModelValidatorPhoneNumberValidateMsg = viewModelValidator != null ? viewModelValidator.getPhoneNumberValidateMsg() : null;
                            updateLiveDataRegistration(2, viewModelValidatorPhoneNumberValidateMsg);


                            if (viewModelValidatorPhoneNumberValidateMsg != null) {
                                // read viewModel.validator.phoneNumber.validateMsg.getValue()
                                viewModelValidatorPhoneNumberValidateMsgGetValue = viewModelValidatorPhoneNumberValidateMsg.getValue();
                            }
                    }
                    if ((dirtyFlags & 0x948L) != 0) {

                            // read viewModel.validator.dob
                            viewModelValidatorDobGet = ((viewModelValidator) != null) ? viewModelValidator.getDob() : null;
                    }
                    if ((dirtyFlags & 0xa48L) != 0) {

                            // read viewModel.validator.newPassword
                            viewModelValidatorNewPasswordGet = ((viewModelValidator) != null) ? viewModelValidator.getNewPassword() : null;
                    }
                    if ((dirtyFlags & 0x868L) != 0) {

                            // read viewModel.validator.confirmPassword.validateMsg
                            viewModelValidatorConfirmPasswordValidateMsg = viewModelValidator != null ? viewModelValidator.getConfirmPasswordValidateMsg() : null;
                            updateLiveDataRegistration(5, viewModelValidatorConfirmPasswordValidateMsg);


                            if (viewModelValidatorConfirmPasswordValidateMsg != null) {
                                // read viewModel.validator.confirmPassword.validateMsg.getValue()
                                viewModelValidatorConfirmPasswordValidateMsgGetValue = viewModelValidatorConfirmPasswordValidateMsg.getValue();
                            }
                    }
            }
            // 0x850 holds the isNextEnable bit, the view-model bit and the full-pass bit, and sits
            // outside the validator block because this value comes straight from the view model.
            if ((dirtyFlags & 0x850L) != 0) {

                    // read viewModel.isNextEnable
                    viewModelIsNextEnable = viewModel != null ? viewModel.isNextEnable() : null;
                    updateLiveDataRegistration(4, viewModelIsNextEnable);


                    // read viewModel.isNextEnable.getValue()
                    viewModelIsNextEnableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNextEnable != null ? viewModelIsNextEnable.getValue() : null);
            }
        }
        if ((dirtyFlags & 0xc48L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when its text already matches,
            // so the value the watcher just pushed into the validator does not rewrite the field
            // or move the cursor.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtConfirmPassword, viewModelValidatorConfirmPasswordGet);
        }
        if ((dirtyFlags & 0x868L) != 0) {

            // Passes the confirm-password validation message, or null, to the project's
            // setValidError adapter for that field.
            com.obvero.rpm.ui.authenticate.viewModel.ValidateMsgBindingKt.setValidError(this.edtConfirmPassword, viewModelValidatorConfirmPasswordValidateMsgGetValue);
        }
        // Watchers are attached only on a full pass, so each field gets its listener once after
        // invalidateAll rather than on every rebind.
        if ((dirtyFlags & 0x800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtConfirmPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtConfirmPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtDob, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtDobandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtNewPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtNewPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtPhoneandroidTextAttrChanged);
        }
        // 0x948 covers the date-of-birth text bit 0x100 plus the validator, view-model and
        // full-pass bits.
        if ((dirtyFlags & 0x948L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtDob, viewModelValidatorDobGet);
        }
        if ((dirtyFlags & 0x849L) != 0) {

            ValidateMsgBindingKt.setValidError(this.edtDob, viewModelValidatorDobValidateMsgGetValue);
        }
        if ((dirtyFlags & 0xa48L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtNewPassword, viewModelValidatorNewPasswordGet);
        }
        if ((dirtyFlags & 0x84aL) != 0) {

            com.obvero.rpm.ui.authenticate.viewModel.ValidateMsgBindingKt.setValidError(this.edtNewPassword, viewModelValidatorNewPasswordValidateMsgGetValue);
        }
        if ((dirtyFlags & 0x8c8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtPhone, viewModelValidatorPhoneNumberGet);
        }
        if ((dirtyFlags & 0x84cL) != 0) {

            com.obvero.rpm.ui.authenticate.viewModel.ValidateMsgBindingKt.setValidError(this.edtPhone, viewModelValidatorPhoneNumberValidateMsgGetValue);
        }
        // Runs on full passes, view-model changes and isNextEnable changes, applying the value
        // unboxed above.
        if ((dirtyFlags & 0x850L) != 0) {

            this.next.setEnabled(viewModelIsNextEnableGetValue);
        }
    }
}
