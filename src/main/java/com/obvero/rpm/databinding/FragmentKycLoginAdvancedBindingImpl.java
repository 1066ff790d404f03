/*
 * Binds the advanced login layout to a LoginAdvancedViewModel whose isNextEnable LiveData decides
 * whether the next button is enabled; every other view is only located. setViewModel and the
 * LiveData change callback set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings then takes and clears the flags, rereads isNextEnable, moves the slot 0 observer
 * to that LiveData and applies its value to the button.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class FragmentKycLoginAdvancedBindingImpl extends FragmentKycLoginAdvancedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-only views take slots 2 to 7 of the 8-slot array; slot 1 is the next button, found by
        // its binding tag because an expression targets it, and slot 0 is the root.
        sViewsWithIds.put(R.id.logo, 2);
        sViewsWithIds.put(R.id.advanceForm, 3);
        sViewsWithIds.put(R.id.kfiUserName, 4);
        sViewsWithIds.put(R.id.kfiPassword, 5);
        sViewsWithIds.put(R.id.setPasswordTv, 6);
        sViewsWithIds.put(R.id.tvPasswordGenerator, 7);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentKycLoginAdvancedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentKycLoginAdvancedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for the isNextEnable LiveData.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[3]
            , (com.obvero.kforminput.KFormInput) bindings[5]
            , (com.obvero.kforminput.KFormInputAutoComplete) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Clearing the tags used to locate these views frees them for normal use before the root
        // tag ties this binding to the root.
        this.next.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the catch-all bit; it falls in the 0x7 mask, so a full invalidate sets
                // the button state.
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
        // 27: id of the viewModel variable
        if (27 == variableId) {
            setViewModel((com.obvero.rpm.ui.user_login.advanced.LoginAdvancedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obvero.rpm.ui.user_login.advanced.LoginAdvancedViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass read isNextEnable from the new instance and move the
            // observer to its LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration; any other localFieldId is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsNextEnable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1 so the next pass rereads the LiveData value; returning true schedules that pass,
     * any other fieldId returns false.
     */
    private boolean onChangeViewModelIsNextEnable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsNextEnable, int fieldId) {
        // fieldId 0 means all properties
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
        // Copying and zeroing the flags in one locked step keeps bits set during the pass for the
        // following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsNextEnableGetValueJavaLangBooleanFalse = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsNextEnable = null;
        com.obvero.rpm.ui.user_login.advanced.LoginAdvancedViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsNextEnableGetValue = null;

        // 0x7 covers all three bits, so any change rereads and rebinds the button. Example:
        // setViewModel with isNextEnable holding true sets 0x2, 0x2 & 0x7 is nonzero, the value
        // true enables next; a later false fires onFieldChange, sets 0x1 and disables it.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.isNextEnable
                    viewModelIsNextEnable = viewModel.isNextEnable();
                }
                // Registering slot 0 replaces the observer on any earlier LiveData; with null the
                // slot is left unobserved, and LiveData is observed only while the binding has a
                // lifecycle owner.
                updateLiveDataRegistration(0, viewModelIsNextEnable);


                // A null LiveData or null value leaves the Boolean null, which safeUnbox turns
                // into false, so the button is disabled.
                if (viewModelIsNextEnable != null) {
                    // read viewModel.isNextEnable.getValue()
                    viewModelIsNextEnableGetValue = viewModelIsNextEnable.getValue();
                }


                // read safeUnbox(viewModel.isNextEnable.getValue())
                viewModelIsNextEnableGetValueJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNextEnableGetValue);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The write uses the same mask as the read, so the button is set only from a freshly
            // read value.
            this.next.setEnabled(viewModelIsNextEnableGetValueJavaLangBooleanFalse);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isNextEnable
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
