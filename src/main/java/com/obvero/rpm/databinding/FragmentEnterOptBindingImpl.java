/*
 * Keeps btnSubmitCode's enabled state in step with the view model's isOtpSubmitEnable LiveData for
 * the fragment_enter_opt layout. Setting the model, or a change in that LiveData, sets bits in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock, registers an observer on the current LiveData and applies its value to the button.
 * Construction maps the inflated tree into a seven-slot array and hands the views to the parent
 * class. It then calls invalidateAll so the first pass runs even before any model is set.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvero.rpm.R;

public class FragmentEnterOptBindingImpl extends FragmentEnterOptBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry ids but no expressions get fixed slots here; slot 0 (the root) and slot
        // 1 (the submit button) are left out, and the constructor clears their tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imvIdlogiqLogo, 2);
        sViewsWithIds.put(R.id.tvOptLabel, 3);
        sViewsWithIds.put(R.id.pvOPT, 4);
        sViewsWithIds.put(R.id.tvResendTime, 5);
        sViewsWithIds.put(R.id.btnResendOtp, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentEnterOptBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size: slots 0 to 6 cover the five ids above plus the root and the submit
        // button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentEnterOptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count, for the single observed LiveData that onFieldChange handles
        // as index 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.chaos.view.PinView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Clearing the tags removes the markers used while mapping views, so they do not linger on
        // the button and the root.
        this.btnSubmitCode.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so it can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops stale bits; 0x4 is nonzero, so the next
                // executeBindings passes its 0x7 check and reads the model.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // 27 is the binding variable id of viewModel
        if (27 == variableId) {
            setViewModel((com.obvero.rpm.ui.authenticate.viewModel.OtpInputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obvero.rpm.ui.authenticate.viewModel.OtpInputViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // For example, setting a model after construction leaves mDirtyFlags at 0x4 | 0x2 =
            // 0x6 until the next executeBindings clears it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Index 0 is the slot registered by updateLiveDataRegistration(0, ...) in
                // executeBindings.
                return onChangeViewModelIsOtpSubmitEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsOtpSubmitEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsOtpSubmitEnable, int fieldId) {
        // LiveData changes arrive with field id 0; any other id leaves the flags unchanged and
        // returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving mid-pass sets fresh bits
            // for the following pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.authenticate.viewModel.OtpInputViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsOtpSubmitEnableGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsOtpSubmitEnable = null;

        // 0x7 covers all three flags, so a change to the model, to the LiveData value or a full
        // invalidate each re-reads the model.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isOtpSubmitEnable()
                    viewModelIsOtpSubmitEnable = viewModel.isOtpSubmitEnable();
                }
                // Runs even with null, so a replaced or cleared model's LiveData is no longer
                // observed.
                updateLiveDataRegistration(0, viewModelIsOtpSubmitEnable);


                if (viewModelIsOtpSubmitEnable != null) {
                    // read viewModel.isOtpSubmitEnable().getValue()
                    viewModelIsOtpSubmitEnableGetValue = viewModelIsOtpSubmitEnable.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // safeUnbox turns a null value into false, so an unset LiveData leaves the button
            // disabled.
            this.btnSubmitCode.setEnabled(androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsOtpSubmitEnableGetValue));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isOtpSubmitEnable()
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
