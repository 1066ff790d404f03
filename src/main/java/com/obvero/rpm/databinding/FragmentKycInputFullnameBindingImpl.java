/*
 * Keeps the full-name KYC form in two-way sync with an AuthenticateViewModel. The view model's
 * validator supplies the first and last name text and their error messages, and its isNextEnable
 * LiveData decides whether the next button is enabled. Setters and change callbacks only OR bits
 * into mDirtyFlags under the object lock and ask for a rebind. executeBindings later takes and
 * clears the whole flag set in one step, rereads just the values whose masks match, re-registers
 * observers and pushes the results into the views. Text typed into either field goes back through
 * an InverseBindingListener into the validator's setters, and the validator's change notifications
 * return through onFieldChange as new dirty bits.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class FragmentKycInputFullnameBindingImpl extends FragmentKycInputFullnameBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps ids of views that carry no binding expression to their slots in the bindings array;
        // slot 0 is the root, and slots 1 to 3 are the two edit texts and the button, which are
        // found by their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cardStatus, 4);
        sViewsWithIds.put(R.id.tv_warning_info, 5);
        sViewsWithIds.put(R.id.csFirstName, 6);
        sViewsWithIds.put(R.id.tvFirstNameLabel, 7);
        sViewsWithIds.put(R.id.csLastName, 8);
        sViewsWithIds.put(R.id.tvLastNameLabel, 9);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentKycInputFullnameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 10-slot array (root at 0, expression
        // views at 1 to 3, id-only views at 4 to 9); the private constructor then casts each slot
        // into its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentKycInputFullnameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots, matching cases 0 to 3 of onFieldChange and the
        // registration calls in executeBindings.
        super(bindingComponent, root, 4
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            );
        // Clearing the tags that were used to locate these views frees them for normal use;
        // setRootTag then ties this binding to the root view.
        this.edtFirstName.setTag(null);
        this.edtLastName.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.next.setTag(null);
        setRootTag(root);
        // Runs last so the first binding pass sees the catch-all bit, which also installs the text
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the catch-all bit; every mask in executeBindings includes it, so a full
                // invalidate refreshes every view and is the only state that attaches the text
                // watchers.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the writers use; any nonzero bit means a binding
        // pass still has work to do.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 27: id of the viewModel variable
        if (27 == variableId) {
            setViewModel((com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel) variable);
        }
        else {
            // Unknown variable ids leave all state untouched and report false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Every mask in executeBindings includes 0x10, so a new view model rereads the
            // validator, both names, both messages and isNextEnable.
            mDirtyFlags |= 0x10L;
        }
        // notifyPropertyChanged reports the viewModel property to listeners of this binding;
        // requestRebind schedules executeBindings instead of running it inline.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration: 0
        // the validator, 1 isNextEnable, 2 and 3 the two message LiveData. Returning true marks
        // the binding dirty and schedules a pass; false drops the change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelValidator((com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable) object, fieldId);
            case 1 :
                return onChangeViewModelIsNextEnable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelValidatorFirstNameValidateMsg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelValidatorLastNameValidateMsg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means all properties, 7 is firstName and 13 is lastName
    private boolean onChangeViewModelValidator(com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable ViewModelValidator, int fieldId) {
        // A whole-validator change sets 0x1, which falls in every validator-based mask; a
        // firstName or lastName change sets only 0x20 or 0x40, so only that field's text is
        // rebound. Any other property id returns false and triggers nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsNextEnable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsNextEnable, int fieldId) {
        // Sets 0x2, which falls only in the 0x92 mask, so a change to isNextEnable touches nothing
        // but the next button.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelValidatorFirstNameValidateMsg(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelValidatorFirstNameValidateMsg, int fieldId) {
        // Bit 0x4 falls in 0xfd and 0x95, so a new first-name message rereads the validator and
        // re-applies only the first-name error.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelValidatorLastNameValidateMsg(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelValidatorLastNameValidateMsg, int fieldId) {
        // Bit 0x8 falls in 0xfd and 0x99, so only the last-name error is re-applied.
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
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means changes that arrive during this
        // pass set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null or false, so a null view model or validator binds null text,
        // null messages and a disabled button.
        java.lang.String viewModelValidatorFirstNameValidateMsgJavaLangObjectNull = null;
        boolean viewModelIsNextEnableGetValueJavaLangBooleanFalse = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsNextEnable = null;
        java.lang.String viewModelValidatorLastNameValidateMsgJavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelValidatorFirstNameValidateMsg = null;
        java.lang.Boolean viewModelIsNextEnableGetValue = null;
        com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable viewModelValidator = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelValidatorLastNameValidateMsg = null;
        com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
        java.lang.String viewModelValidatorFirstName = null;
        java.lang.String viewModelValidatorLastName = null;

        // 0xff covers all eight flag bits, so with no dirty bit no value is read.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xfd is every bit except 0x2; a change to isNextEnable alone skips all validator
            // reads.
            if ((dirtyFlags & 0xfdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.validator
                        viewModelValidator = viewModel.getValidator();
                    }
                    // Registering into slot 0 replaces the listener on any earlier validator, so
                    // property changes are observed only on the current one; with null the slot is
                    // left unobserved.
                    updateRegistration(0, viewModelValidator);


                // 0xb1 is 0x80, 0x20, 0x10 and 0x01: full invalidate, firstName change, new view
                // model or new validator. Example: typing a first name sets 0x20, and 0x20 & 0xb1
                // is 0x20 while 0x20 & 0xd1 is 0, so only the first-name text is reread.
                if ((dirtyFlags & 0xb1L) != 0) {

                        if (viewModelValidator != null) {
                            // read viewModel.validator.firstName
                            viewModelValidatorFirstName = viewModelValidator.getFirstName();
                        }
                }
                // 0xd1 is 0x80, 0x40, 0x10 and 0x01, the same set with the lastName bit in place
                // of firstName.
                if ((dirtyFlags & 0xd1L) != 0) {

                        if (viewModelValidator != null) {
                            // read viewModel.validator.lastName
                            viewModelValidatorLastName = viewModelValidator.getLastName();
                        }
                }
                // 0x95 is 0x80, 0x10, 0x04 and 0x01, so the first-name message is reread on a full
                // invalidate, a new view model, a new validator or a change of that LiveData.
                if ((dirtyFlags & 0x95L) != 0) {


                        if (viewModelValidator != null) {
                            // read viewModel.validator.firstNameValidateMsg
                            viewModelValidatorFirstNameValidateMsg = viewModelValidator.getFirstNameValidateMsg();
                        }
                        // Re-registering slot 2 each pass moves the observer to the current
                        // message LiveData, so a new value there comes back as bit 0x4; LiveData
                        // slots are observed only while the binding has a lifecycle owner.
                        updateLiveDataRegistration(2, viewModelValidatorFirstNameValidateMsg);


                        if (viewModelValidatorFirstNameValidateMsg != null) {
                            // read viewModel.validator.firstNameValidateMsg.getValue()
                            viewModelValidatorFirstNameValidateMsgJavaLangObjectNull = viewModelValidatorFirstNameValidateMsg.getValue();
                        }
                }
                // 0x99 is 0x80, 0x10, 0x08 and 0x01, the last-name counterpart of 0x95.
                if ((dirtyFlags & 0x99L) != 0) {


                        if (viewModelValidator != null) {
                            // read viewModel.validator.lastNameValidateMsg
                            viewModelValidatorLastNameValidateMsg = viewModelValidator.getLastNameValidateMsg();
                        }
                        updateLiveDataRegistration(3, viewModelValidatorLastNameValidateMsg);


                        if (viewModelValidatorLastNameValidateMsg != null) {
                            // read viewModel.validator.lastNameValidateMsg.getValue()
                            viewModelValidatorLastNameValidateMsgJavaLangObjectNull = viewModelValidatorLastNameValidateMsg.getValue();
                        }
                }
            }
            // 0x92 is 0x80, 0x10 and 0x02; it sits outside the 0xfd block because isNextEnable
            // comes straight from the view model, not from the validator.
            if ((dirtyFlags & 0x92L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.isNextEnable
                        viewModelIsNextEnable = viewModel.isNextEnable();
                    }
                    updateLiveDataRegistration(1, viewModelIsNextEnable);


                    // A null LiveData or null value leaves the Boolean null, and safeUnbox turns
                    // that into false, so the next button stays disabled.
                    if (viewModelIsNextEnable != null) {
                        // read viewModel.isNextEnable.getValue()
                        viewModelIsNextEnableGetValue = viewModelIsNextEnable.getValue();
                    }


                    // read safeUnbox(viewModel.isNextEnable.getValue())
                    viewModelIsNextEnableGetValueJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNextEnableGetValue);
            }
        }
        // Each write reuses the mask of its read, so a view is touched only when its inputs were
        // just reread and never receives a default left by a skipped block.
        if ((dirtyFlags & 0xb1L) != 0) {

            // TextViewBindingAdapter.setText leaves the view untouched when the new text equals
            // the current text, so echoing back what the user typed does not loop through the text
            // watcher.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtFirstName, viewModelValidatorFirstName);
        }
        if ((dirtyFlags & 0x95L) != 0) {

            // Runs only on 0x95, so a new last-name message never touches the first-name field.
            com.obvero.rpm.ui.authenticate.viewModel.ValidateMsgBindingKt.setValidError(this.edtFirstName, viewModelValidatorFirstNameValidateMsgJavaLangObjectNull);
        }
        // Only the catch-all bit installs the watchers, so they are attached on a full invalidate
        // rather than on every pass; each watcher calls the matching inverse listener after the
        // text changes.
        if ((dirtyFlags & 0x80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtFirstName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtFirstNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtLastName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtLastNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xd1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtLastName, viewModelValidatorLastName);
        }
        // Runs only on 0x99, the last-name counterpart of the first-name error write.
        if ((dirtyFlags & 0x99L) != 0) {

            com.obvero.rpm.ui.authenticate.viewModel.ValidateMsgBindingKt.setValidError(this.edtLastName, viewModelValidatorLastNameValidateMsgJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x92L) != 0) {

            // The value is the safeUnbox result, so a missing view model, LiveData or value
            // disables the button.
            this.next.setEnabled(viewModelIsNextEnableGetValueJavaLangBooleanFalse);
        }
    }
    /**
     * Reads the field's current text and stores it with setFirstName; if the view model or its
     * validator is null the text is dropped. If the validator then reports property 7, the write
     * returns as bit 0x20 and only the first-name text is rebound.
     */
    private InverseBindingListener edtFirstNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.validator.firstName
            //         is viewModel.validator.setFirstName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtFirstName);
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




                    // The validator is read from the captured viewModel local, so the null checks
                    // and the write all act on the same instance even if setViewModel runs
                    // meanwhile.
                    viewModelValidator.setFirstName(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same path as the first-name listener, ending in setLastName; a property 13 notification
     * returns as bit 0x40.
     */
    private InverseBindingListener edtLastNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.validator.lastName
            //         is viewModel.validator.setLastName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtLastName);
            // localize variables for thread safety
            // viewModel.validator != null
            boolean viewModelValidatorJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel viewModel = mViewModel;
            // viewModel.validator
            com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable viewModelValidator = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelValidator = viewModel.getValidator();

                viewModelValidatorJavaLangObjectNull = (viewModelValidator) != (null);
                if (viewModelValidatorJavaLangObjectNull) {




                    viewModelValidator.setLastName(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.validator
        flag 1 (0x2L): viewModel.isNextEnable
        flag 2 (0x4L): viewModel.validator.firstNameValidateMsg
        flag 3 (0x8L): viewModel.validator.lastNameValidateMsg
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): viewModel.validator.firstName
        flag 6 (0x40L): viewModel.validator.lastName
        flag 7 (0x80L): null
    flag mapping end*/
}
