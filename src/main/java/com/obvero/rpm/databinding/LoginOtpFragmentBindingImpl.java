/*
 * Gathers the views of the OTP login screen. mapBindings finds the root NestedScrollView and four
 * id-mapped views. The private constructor casts those four to their widget types for
 * LoginOtpFragmentBinding and keeps the scroll root in mboundView0. The class binds no data; its
 * lock-guarded mDirtyFlags is set by invalidateAll, read by hasPendingBindings and cleared by
 * executeBindings.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for login_otp_fragment: maps the logo, the two inputs and the next button.
 */
public class LoginOtpFragmentBindingImpl extends LoginOtpFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 1);
        sViewsWithIds.put(R.id.userName, 2);
        sViewsWithIds.put(R.id.phoneNumber, 3);
        // Slots 1 to 4 go to logo, userName, phoneNumber and next; the root has slot 0.
        sViewsWithIds.put(R.id.next, 4);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public LoginOtpFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LoginOtpFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base signature: logo (1), next (4), phoneNumber (3), userName (2).
        // Both inputs share one type, so mixing slots 2 and 3 would still compile and run but swap
        // the two fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[4]
            , (com.obvero.kforminput.KFormInputAutoComplete) bindings[3]
            , (com.obvero.kforminput.KFormInputAutoComplete) bindings[2]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves a pass pending, so hasPendingBindings is true until executeBindings clears the
        // flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Returns true for any id, storing nothing.
        boolean variableSet = true;
        // The layout declares no variables.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false; nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions: a pass only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
