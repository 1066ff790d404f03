/*
 * Binds the KYC account-activation layout to an AuthenticateViewModel. Four input fields show the
 * validator's phone, date-of-birth, new-password and confirm-password values and write user edits
 * back to it, each field also shows its validation message, and the Next button follows the view
 * model's isNextEnable flag. Every change source only ORs a bit into mDirtyFlags and requests a
 * rebind: a new view model, the validator object or one of its properties, one of the five
 * observed LiveData values, or invalidateAll. executeBindings later takes and clears those bits
 * under the object lock, re-reads only the values whose masks contain a set bit, moves its
 * observers to the current objects and pushes the values into the views. The four inverse
 * listeners carry text in the other direction, from the fields into the validator setters.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class FragmentKycAccountActivationBindingImpl extends FragmentKycAccountActivationBinding  {

    /**
     * No included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression, keyed by view id and mapped to their
        // slot in the bindings array; slots 6 to 17 follow slots 0 to 5, which hold the root, the
        // four inputs and the Next button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo, 6);
        sViewsWithIds.put(R.id.csPhone, 7);
        sViewsWithIds.put(R.id.tvPhoneLabel, 8);
        sViewsWithIds.put(R.id.dOB, 9);
        sViewsWithIds.put(R.id.tvdOBLabel, 10);
        sViewsWithIds.put(R.id.calendar, 11);
        sViewsWithIds.put(R.id.advancedTv, 12);
        sViewsWithIds.put(R.id.advanceForm, 13);
        sViewsWithIds.put(R.id.csFirstName, 14);
        sViewsWithIds.put(R.id.tvPasswordLabel, 15);
        sViewsWithIds.put(R.id.csLastName, 16);
        sViewsWithIds.put(R.id.tvLastNameLabel, 17);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    // listeners
    private androidx.databinding.InverseBindingListener edtConfirmPasswordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the confirm-password text changes: it reads the field's current text and hands
        // it to validator.setConfirmPassword; if the view model or its validator is null, the edit
        // is dropped without error.
        @Override
        public void onChange() {
            // Inverse of viewModel.validator.confirmPassword
            //         is viewModel.validator.setConfirmPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtConfirmPassword);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
            // viewModel.validator != null
            boolean viewModelValidatorJavaLangObjectNull = false;
            // viewModel.validator
            com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable viewModelValidator = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelValidator = viewModel.getValidator();

                viewModelValidatorJavaLangObjectNull = (viewModelValidator) != (null);
                if (viewModelValidatorJavaLangObjectNull) {




                    viewModelValidator.setConfirmPassword(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener edtDobandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same path as the confirm-password listener, from edtDob into validator.setDob.
        @Override
        public void onChange() {
            // Inverse of viewModel.validator.dob
            //         is viewModel.validator.setDob((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtDob);
            // localize variables for thread safety
            // viewModel
            com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
            // viewModel.validator != null
            boolean viewModelValidatorJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.validator
            com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable viewModelValidator = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelValidator = viewModel.getValidator();

                viewModelValidatorJavaLangObjectNull = (viewModelValidator) != (null);
                if (viewModelValidatorJavaLangObjectNull) {




                    viewModelValidator.setDob(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener edtNewPasswordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same path as the confirm-password listener, from edtNewPassword into
        // validator.setNewPassword.
        @Override
        public void onChange() {
            // Inverse of viewModel.validator.newPassword
            //         is viewModel.validator.setNewPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtNewPassword);
            // localize variables for thread safety
            // viewModel.validator
            com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable viewModelValidator = null;
            // viewModel
            com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.validator != null
            boolean viewModelValidatorJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelValidator = viewModel.getValidator();

                viewModelValidatorJavaLangObjectNull = (viewModelValidator) != (null);
                if (viewModelValidatorJavaLangObjectNull) {




                    viewModelValidator.setNewPassword(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener edtPhoneandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same path as the confirm-password listener, from edtPhone into validator.setPhoneNumber.
        @Override
        public void onChange() {
            // Inverse of viewModel.validator.phoneNumber
            //         is viewModel.validator.setPhoneNumber((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtPhone);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.validator != null
            boolean viewModelValidatorJavaLangObjectNull = false;
            // viewModel
            com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
            // viewModel.validator
            com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable viewModelValidator = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelValidator = viewModel.getValidator();

                viewModelValidatorJavaLangObjectNull = (viewModelValidator) != (null);
                if (viewModelValidatorJavaLangObjectNull) {




                    viewModelValidator.setPhoneNumber(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Bit set of pending work: 0x1 dobValidateMsg, 0x2 newPasswordValidateMsg, 0x4
     * phoneNumberValidateMsg, 0x8 the validator object, 0x10 isNextEnable, 0x20
     * confirmPasswordValidateMsg, 0x40 the view model, 0x80 phoneNumber, 0x100 dob, 0x200
     * newPassword, 0x400 confirmPassword, 0x800 full invalidation. It starts as -1 (every bit set)
     * until the constructor's invalidateAll replaces it with 0x800. Every read or write happens
     * inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings collects the 18 views under root into one array, finding the tagged views for
     * slots 0 to 5 and using sViewsWithIds for slots 6 to 17, then hands the array to the private
     * constructor.
     */
    public FragmentKycAccountActivationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentKycAccountActivationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observed slots, matching local field ids 0 to 5 in onFieldChange and
        // executeBindings; the casts from the array must follow the superclass constructor's
        // parameter order.
        super(bindingComponent, root, 6
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.obvero.rpm.widgets.CustomDateInput) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tags that mapBindings used to find these views.
        this.edtConfirmPassword.setTag(null);
        this.edtDob.setTag(null);
        this.edtNewPassword.setTag(null);
        this.edtPhone.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.next.setTag(null);
        // Links the root view to this binding so the binding can be found again from that view.
        setRootTag(root);
        // Schedules the first full bind, which is also the pass that attaches the text watchers,
        // because they depend on bit 0x800.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x800 is part of every mask in executeBindings;
                // this one bit refreshes every view and reattaches the text watchers.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do; there are no included
            // bindings to ask as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 27 (viewModel) is accepted, and a value of another type throws
        // ClassCastException on the cast; any other id returns false, so the caller can tell that
        // the variable does not belong to this layout.
        boolean variableSet = true;
        // 27: id of the viewModel variable
        if (27 == variableId) {
            setViewModel((com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel ViewModel) {
        // The field is written outside the lock; the 0x40 bit set next is what makes
        // executeBindings re-read it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Tells observers of this binding that its viewModel property changed, then schedules a
        // rebind; 0x40 appears in every read mask, so the next pass re-reads all values but does
        // not reattach the watchers.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration or
        // updateLiveDataRegistration in executeBindings. Returning true makes the base class
        // schedule a rebind, and false ignores the notification, which is also the result for an
        // unknown slot.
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
        // A LiveData slot reports fieldId 0 for a value change; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelValidatorNewPasswordValidateMsg(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelValidatorNewPasswordValidateMsg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelValidatorPhoneNumberValidateMsg(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelValidatorPhoneNumberValidateMsg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each validator property id maps to a bit that only its own text field's mask holds:
     * phoneNumber 18 to 0x80 (mask 0x8c8), dob 3 to 0x100 (0x948), newPassword 16 to 0x200
     * (0xa48), confirmPassword 1 to 0x400 (0xc48). For example, a phoneNumber change sets only
     * 0x80, so executeBindings refreshes edtPhone's text and leaves the other fields untouched.
     */
    private boolean onChangeViewModelValidator(com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable ViewModelValidator, int fieldId) {
        // fieldId 0 means the whole validator changed; bit 0x8 is in every validator-backed mask,
        // so every field and message is re-read.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // phoneNumber
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // dob
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // newPassword
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // confirmPassword
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsNextEnable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsNextEnable, int fieldId) {
        // isNextEnable uses slot 4 and bit 0x10, the only bit outside the 0xfef validator block,
        // so a change re-reads only the flag and updates only the Next button.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelValidatorConfirmPasswordValidateMsg(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelValidatorConfirmPasswordValidateMsg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the pending bits under the lock, so a change that arrives while the
        // views are being updated sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each value starts as null and stays null when its guard is false; every view update
        // below uses exactly the mask of the read that feeds it, so a value that was not re-read
        // is never written to a view.
        java.lang.String viewModelValidatorDobValidateMsgGetValue = null;
        com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable viewModelValidator = null;
        java.lang.String viewModelValidatorNewPasswordValidateMsgGetValue = null;
        java.lang.String viewModelValidatorPhoneNumberGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelValidatorDobValidateMsg = null;
        java.lang.String viewModelValidatorPhoneNumberValidateMsgGetValue = null;
        java.lang.String viewModelValidatorConfirmPassword = null;
        java.lang.String viewModelValidatorNewPassword = null;
        com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
        java.lang.String viewModelValidatorConfirmPasswordValidateMsgGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelValidatorNewPasswordValidateMsg = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsNextEnable = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelValidatorPhoneNumberValidateMsg = null;
        java.lang.Boolean viewModelIsNextEnableGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelValidatorConfirmPasswordValidateMsg = null;
        java.lang.String viewModelValidatorDob = null;

        if ((dirtyFlags & 0xfffL) != 0) {


            // 0xfef is every bit except 0x10, so the validator is fetched for any change other
            // than an isNextEnable-only one.
            if ((dirtyFlags & 0xfefL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.validator
                        viewModelValidator = viewModel.getValidator();
                    }
                // Moves the slot 3 observer to the current validator. With a null view model or
                // validator, the old observer is removed, every validator-derived value below
                // stays null, and the fields receive null.
                updateRegistration(3, viewModelValidator);


                // 0x849 means full invalidation, view model, validator or dobValidateMsg; every
                // mask in this block follows the same pattern, 0x800|0x40|0x8 plus the field's own
                // bit.
                if ((dirtyFlags & 0x849L) != 0) {

                        if (viewModelValidator != null) {
                            // read viewModel.validator.dobValidateMsg
                            viewModelValidatorDobValidateMsg = viewModelValidator.getDobValidateMsg();
                        }
                    // Re-registering slot 0 on each pass makes the observer follow whatever
                    // LiveData instance the current validator returns, so onFieldChange hears
                    // changes to its value.
                    updateLiveDataRegistration(0, viewModelValidatorDobValidateMsg);


                    if (viewModelValidatorDobValidateMsg != null) {
                        // read viewModel.validator.dobValidateMsg.getValue()
                        viewModelValidatorDobValidateMsgGetValue = viewModelValidatorDobValidateMsg.getValue();
                    }
                }
                // 0xc48 adds the confirmPassword bit 0x400 to the shared 0x848.
                if ((dirtyFlags & 0xc48L) != 0) {

                        if (viewModelValidator != null) {
                            // read viewModel.validator.confirmPassword
                            viewModelValidatorConfirmPassword = viewModelValidator.getConfirmPassword();
                        }
                }
                if ((dirtyFlags & 0x84aL) != 0) {

                        if (viewModelValidator != null) {
                            // read viewModel.validator.newPasswordValidateMsg
                            viewModelValidatorNewPasswordValidateMsg = viewModelValidator.getNewPasswordValidateMsg();
                        }
                    // Slot 1 follows the current newPasswordValidateMsg LiveData, in the same way
                    // as slot 0 for the date of birth.
                    updateLiveDataRegistration(1, viewModelValidatorNewPasswordValidateMsg);


                    if (viewModelValidatorNewPasswordValidateMsg != null) {
                        // read viewModel.validator.newPasswordValidateMsg.getValue()
                        viewModelValidatorNewPasswordValidateMsgGetValue = viewModelValidatorNewPasswordValidateMsg.getValue();
                    }
                }
                if ((dirtyFlags & 0x8c8L) != 0) {

                        if (viewModelValidator != null) {
                            // read viewModel.validator.phoneNumber
                            viewModelValidatorPhoneNumberGet = viewModelValidator.getPhoneNumber();
                        }
                }
                if ((dirtyFlags & 0x84cL) != 0) {

                        if (viewModelValidator != null) {
                            // read viewModel.validator.phoneNumberValidateMsg
                            viewModelValidatorPhoneNumberValidateMsg = viewModelValidator.getPhoneNumberValidateMsg();
                        }
                    // Slot 2 follows the current phoneNumberValidateMsg LiveData.
                    updateLiveDataRegistration(2, viewModelValidatorPhoneNumberValidateMsg);


                    if (viewModelValidatorPhoneNumberValidateMsg != null) {
                        // read viewModel.validator.phoneNumberValidateMsg.getValue()
                        viewModelValidatorPhoneNumberValidateMsgGetValue = viewModelValidatorPhoneNumberValidateMsg.getValue();
                    }
                }
                if ((dirtyFlags & 0x948L) != 0) {

                        if (viewModelValidator != null) {
                            // read viewModel.validator.dob
                            viewModelValidatorDob = viewModelValidator.getDob();
                        }
                }
                if ((dirtyFlags & 0xa48L) != 0) {

                        if (viewModelValidator != null) {
                            // read viewModel.validator.newPassword
                            viewModelValidatorNewPassword = viewModelValidator.getNewPassword();
                        }
                }
                if ((dirtyFlags & 0x868L) != 0) {

                        if (viewModelValidator != null) {
                            // read viewModel.validator.confirmPasswordValidateMsg
                            viewModelValidatorConfirmPasswordValidateMsg = viewModelValidator.getConfirmPasswordValidateMsg();
                        }
                    // Slot 5 follows the current confirmPasswordValidateMsg LiveData; its own bit
                    // is 0x20.
                    updateLiveDataRegistration(5, viewModelValidatorConfirmPasswordValidateMsg);


                    if (viewModelValidatorConfirmPasswordValidateMsg != null) {
                        // read viewModel.validator.confirmPasswordValidateMsg.getValue()
                        viewModelValidatorConfirmPasswordValidateMsgGetValue = viewModelValidatorConfirmPasswordValidateMsg.getValue();
                    }
                }
            }
            // 0x850 means full invalidation, view model or isNextEnable; the flag is read straight
            // from the view model, so it does not depend on the validator.
            if ((dirtyFlags & 0x850L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isNextEnable
                        viewModelIsNextEnable = viewModel.isNextEnable();
                    }
                // Slot 4 follows the current isNextEnable LiveData, or is released when the view
                // model is null.
                updateLiveDataRegistration(4, viewModelIsNextEnable);


                if (viewModelIsNextEnable != null) {
                    // read viewModel.isNextEnable.getValue()
                    viewModelIsNextEnableGetValue = viewModelIsNextEnable.getValue();
                }
            }
        }
        // Views are written only after every read has finished, each one under the same mask as
        // its read.
        if ((dirtyFlags & 0xc48L) != 0) {

            // TextViewBindingAdapter.setText returns early when the content is unchanged, so if an
            // edit comes back through the validator, the field is not set to the same text again.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtConfirmPassword, viewModelValidatorConfirmPassword);
        }
        if ((dirtyFlags & 0x868L) != 0) {

            // The message is null when the validator or its LiveData is null or the LiveData holds
            // no value.
            com.obvero.rpm.ui.authenticate.viewModel.ValidateMsgBindingKt.setValidError(this.edtConfirmPassword, viewModelValidatorConfirmPasswordValidateMsgGetValue);
        }
        if ((dirtyFlags & 0x800L) != 0) {

            // This runs only on a full invalidation. Each inverse listener is attached as its
            // field's text watcher, and a later call replaces the watcher it attached earlier.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtConfirmPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtConfirmPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtDob, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtDobandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtNewPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtNewPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtPhoneandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x948L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtDob, viewModelValidatorDob);
        }
        if ((dirtyFlags & 0x849L) != 0) {

            com.obvero.rpm.ui.authenticate.viewModel.ValidateMsgBindingKt.setValidError(this.edtDob, viewModelValidatorDobValidateMsgGetValue);
        }
        if ((dirtyFlags & 0xa48L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtNewPassword, viewModelValidatorNewPassword);
        }
        if ((dirtyFlags & 0x84aL) != 0) {

            com.obvero.rpm.ui.authenticate.viewModel.ValidateMsgBindingKt.setValidError(this.edtNewPassword, viewModelValidatorNewPasswordValidateMsgGetValue);
        }
        if ((dirtyFlags & 0x8c8L) != 0) {

            // The phone text comes from getPhoneNumber; bit 0x80 on its own is enough to reach
            // this update.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtPhone, viewModelValidatorPhoneNumberGet);
        }
        if ((dirtyFlags & 0x84cL) != 0) {

            com.obvero.rpm.ui.authenticate.viewModel.ValidateMsgBindingKt.setValidError(this.edtPhone, viewModelValidatorPhoneNumberValidateMsgGetValue);
        }
        if ((dirtyFlags & 0x850L) != 0) {

            // safeUnbox turns a null Boolean into false, so Next stays disabled while there is no
            // view model or the LiveData has no value.
            this.next.setEnabled(androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNextEnableGetValue));
        }
    }
}
