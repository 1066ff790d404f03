/*
 * Concrete binding for the login-via-OTP layout. It maps the inflated view tree into the base
 * class fields, then keeps the phone input, the date-of-birth input and the next button in sync
 * with the view model. A change to the view model, its validator, the validator's two message
 * LiveData values or the isNextEnable LiveData sets one bit in a shared dirty mask under a lock
 * and requests a rebind. executeBindings later takes that mask and writes only the affected values
 * into the views. Text typed into the two inputs flows back through inverse listeners into the
 * validator's setters.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class FragmentKycLoginViaOtpBindingImpl extends FragmentKycLoginViaOtpBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings builds. Slots 0 to 3 (the
        // root, phone, date of birth and next) are not listed here; those are the views that carry
        // bound values.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo, 4);
        sViewsWithIds.put(R.id.ll_via_otp, 5);
        sViewsWithIds.put(R.id.csPhone, 6);
        sViewsWithIds.put(R.id.tvPhoneLabel, 7);
        sViewsWithIds.put(R.id.dOB, 8);
        sViewsWithIds.put(R.id.tvdOBLabel, 9);
        sViewsWithIds.put(R.id.calendar, 10);
        sViewsWithIds.put(R.id.advancedTv, 11);
        sViewsWithIds.put(R.id.tvAppInfo, 12);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    /**
     * mapBindings walks root and fills a 13-slot array, indexes 0 to 12, which the private
     * constructor then unpacks.
     */
    public FragmentKycLoginViaOtpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentKycLoginViaOtpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 4 matches the observable slots 0 to 3 used by onFieldChange and the
        // updateRegistration calls. Each slot is cast to the view type its base field expects, so
        // a layout change that alters a view's type fails here with a ClassCastException.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.obvero.rpm.widgets.CustomDateInput) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tags on the bound views once the array has been built.
        this.edtDob.setTag(null);
        this.edtPhone.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.next.setTag(null);
        // Links the root view to this binding so the binding can be found again from that view.
        setRootTag(root);
        // The mask starts with every bit set, and invalidateAll narrows it to 0x80. The first
        // executeBindings therefore runs every branch, including the one-time text watcher setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 alone is enough for a full refresh because every mask tested in
                // executeBindings contains it, for example 0x95 and 0x98.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any flag bit is still set, for example after setViewModel and
        // before the next executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other variable id is ignored, and false tells the caller that the variable does not
        // belong to this layout.
        boolean variableSet = true;
        // 27 is the id of the viewModel variable
        if (27 == variableId) {
            setViewModel((com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 marks the view model itself as changed. Each dependent mask (0x95, 0xb4, 0x96,
            // 0xd4 and 0x98) contains it, so a new model refreshes every bound value and
            // re-registers every observer.
            mDirtyFlags |= 0x10L;
        }
        // Notifies listeners of the viewModel property before scheduling the rebind.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change on one of the four observed slots to its handler. The slot numbers match
        // the first argument passed to updateRegistration and updateLiveDataRegistration in
        // executeBindings. A true result tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelValidatorDobValidateMsg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelValidatorPhoneNumberValidateMsg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelValidator((com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable) object, fieldId);
            case 3 :
                return onChangeViewModelIsNextEnable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelValidatorDobValidateMsg(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelValidatorDobValidateMsg, int fieldId) {
        // A LiveData change arrives with field id 0, which sets the matching bit. Any other id
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelValidatorPhoneNumberValidateMsg(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelValidatorPhoneNumberValidateMsg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelValidator(com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable ViewModelValidator, int fieldId) {
        // Field id 0 means the whole validator changed and sets 0x4, which every validator mask
        // contains. Ids 18 and 3 set only the narrower phone-text or date-of-birth-text bit, so a
        // change to one field does not refresh the other.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // validator.phoneNumber changed
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // validator.dob changed
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsNextEnable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsNextEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared inside the lock. A change that arrives while the views
        // are being written sets a fresh bit and causes another pass, so it is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations

        androidx.lifecycle.MutableLiveData<java.lang.String> dobValidateMsgViewModelValidator = null;
        com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable viewModelValidator = null;
        // Every local defaults to null or false. A missing view model or validator still reaches
        // the setters below, which then clear the text and disable the button.
        com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
        java.lang.String viewModelValidatorDob = null;
        java.lang.String viewModelValidatorPhoneNumber = null;
        java.lang.String viewModelDobValidateMsgViewModelValidator = null;
        java.lang.String viewModelPhoneNumberValidateMsgViewModelValidator = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> phoneNumberValidateMsgViewModelValidator = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsNextEnableGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsNextEnable = null;
        java.lang.Boolean viewModelIsNextEnableGetValue = null;

        // 0xff covers all eight flags. With no bit set, nothing is read and every write below is
        // skipped as well.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xf7 is every flag except 0x8, so a change to isNextEnable alone does not re-read
            // the validator.
            if ((dirtyFlags & 0xf7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.validator
                        viewModelValidator = viewModel.getValidator();
                    }
                    // Registers slot 2 on the current validator, which may be null. The
                    // validator's changes then come back through onFieldChange case 2.
                    updateRegistration(2, viewModelValidator);


                    // 0x95 is 0x80 + 0x10 + 0x4 + 0x1. A full refresh, a new view model, a new
                    // validator or a new date-of-birth message each cause a re-read.
                    if ((dirtyFlags & 0x95L) != 0) {

                            if (viewModelValidator != null) {
                                // read viewModel.validator.dobValidateMsg
                                dobValidateMsgViewModelValidator = viewModelValidator.getDobValidateMsg();
                            }
                            // Re-registering slot 0 on every pass keeps the observer on the
                            // current message LiveData after the validator has been replaced.
                            updateLiveDataRegistration(0, dobValidateMsgViewModelValidator);


                            if (dobValidateMsgViewModelValidator != null) {
                                // read viewModel.validator.dobValidateMsg.getValue()
                                viewModelDobValidateMsgViewModelValidator = dobValidateMsgViewModelValidator.getValue();
                            }
                    }
                    // 0xb4 is 0x80 + 0x20 + 0x10 + 0x4, so the phone text is re-read when the
                    // phone number property or anything it depends on changes.
                    if ((dirtyFlags & 0xb4L) != 0) {

                            if (viewModelValidator != null) {
                                // read viewModel.validator.phoneNumber
                                viewModelValidatorPhoneNumber = viewModelValidator.getPhoneNumber();
                            }
                    }
                    // 0x96 mirrors 0x95, with the phone-message flag 0x2 in place of 0x1.
                    if ((dirtyFlags & 0x96L) != 0) {

                            if (viewModelValidator != null) {
                                // read viewModel.validator.phoneNumberValidateMsg
                                phoneNumberValidateMsgViewModelValidator = viewModelValidator.getPhoneNumberValidateMsg();
                            }
                            updateLiveDataRegistration(1, phoneNumberValidateMsgViewModelValidator);


                            if (phoneNumberValidateMsgViewModelValidator != null) {
                                // read viewModel.validator.phoneNumberValidateMsg.getValue()
                                viewModelPhoneNumberValidateMsgViewModelValidator = phoneNumberValidateMsgViewModelValidator.getValue();
                            }
                    }
                    // 0xd4 is 0x80 + 0x40 + 0x10 + 0x4 and covers the date-of-birth text.
                    if ((dirtyFlags & 0xd4L) != 0) {

                            if (viewModelValidator != null) {
                                // read viewModel.validator.dob
                                viewModelValidatorDob = viewModelValidator.getDob();
                            }
                    }
            }
            // 0x98 is 0x80 + 0x10 + 0x8. The button state depends only on the view model and its
            // isNextEnable LiveData, not on the validator.
            if ((dirtyFlags & 0x98L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isNextEnable
                        viewModelIsNextEnable = viewModel.isNextEnable();
                    }
                    updateLiveDataRegistration(3, viewModelIsNextEnable);


                    // getValue is null until the LiveData holds a value. safeUnbox turns that null
                    // into false, so the button stays disabled.
                    if (viewModelIsNextEnable != null) {
                        // read viewModel.isNextEnable.getValue()
                        viewModelIsNextEnableGetValue = viewModelIsNextEnable.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isNextEnable.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsNextEnableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNextEnableGetValue);
            }
        }

        // Each write is guarded by the same mask as its read above, so a view is touched only when
        // a value it depends on was marked dirty.
        if ((dirtyFlags & 0xd4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtDob, viewModelValidatorDob);
        }
        if ((dirtyFlags & 0x95L) != 0) {

            com.obvero.rpm.ui.authenticate.viewModel.ValidateMsgBindingKt.setValidError(this.edtDob, viewModelDobValidateMsgViewModelValidator);
        }
        // The text watchers are attached only on the 0x80 pass, so they are installed once and not
        // on every rebind.
        if ((dirtyFlags & 0x80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtDob, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtDobandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtPhoneandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xb4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtPhone, viewModelValidatorPhoneNumber);
        }
        if ((dirtyFlags & 0x96L) != 0) {

            com.obvero.rpm.ui.authenticate.viewModel.ValidateMsgBindingKt.setValidError(this.edtPhone, viewModelPhoneNumberValidateMsgViewModelValidator);
        }
        if ((dirtyFlags & 0x98L) != 0) {

            this.next.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelIsNextEnableGetValue);
        }
    }
    /**
     * Runs when the date-of-birth input's text changes and copies that text into the validator
     * through setDob. It reads mViewModel at call time, so it follows any later setViewModel.
     */
    private InverseBindingListener edtDobandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.validator.dob
            //         is viewModel.validator.setDob((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtDob);
            // viewModel.validator != null
            boolean viewModelValidatorJavaLangObjectNull = false;
            // viewModel
            com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
            // viewModel.validator
            com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable viewModelValidator = null;



            // With no view model or no validator, the typed text is dropped and nothing is
            // written.
            viewModelValidatorJavaLangObjectNull = (viewModel) != (null);
            if (viewModelValidatorJavaLangObjectNull) {


                viewModelValidator = viewModel.getValidator();

                viewModelValidatorJavaLangObjectNull = (viewModelValidator) != (null);
                if (viewModelValidatorJavaLangObjectNull) {




                    viewModelValidator.setDob(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Follows the same path as the date-of-birth listener, writing the phone input's text through
     * setPhoneNumber.
     */
    private InverseBindingListener edtPhoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.validator.phoneNumber
            //         is viewModel.validator.setPhoneNumber((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtPhone);
            // viewModel.validator
            com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable viewModelValidator = null;
            // viewModel
            com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
            // viewModel.validator != null
            boolean viewModelValidatorJavaLangObjectNull = false;



            viewModelValidatorJavaLangObjectNull = (viewModel) != (null);
            if (viewModelValidatorJavaLangObjectNull) {


                viewModelValidator = viewModel.getValidator();

                viewModelValidatorJavaLangObjectNull = (viewModelValidator) != (null);
                if (viewModelValidatorJavaLangObjectNull) {




                    viewModelValidator.setPhoneNumber(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.validator.dobValidateMsg
        flag 1 (0x2L): viewModel.validator.phoneNumberValidateMsg
        flag 2 (0x4L): viewModel.validator
        flag 3 (0x8L): viewModel.isNextEnable
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): viewModel.validator.phoneNumber
        flag 6 (0x40L): viewModel.validator.dob
        flag 7 (0x80L): null
    flag mapping end*/
}
