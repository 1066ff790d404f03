/*
 * Binds the E80 sync screen's layout: maps its views into slots and stores a view model and a
 * fragment, but observes no data and updates no views. setVm and setFragment only record their
 * argument, and executeBindings only clears the dirty flags, so hasPendingBindings is false after
 * a pass until invalidateAll sets a bit again.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvero.rpm.R;

public class FragmentSyncE80BindingImpl extends FragmentSyncE80Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Six views found by id take slots 2 to 7; only the card at slot 1 and the root at slot 0
        // come from tags, and only those two have their tags cleared.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include_layout, 2);
        sViewsWithIds.put(R.id.tvStatus, 3);
        sViewsWithIds.put(R.id.loadingProgressBar, 4);
        sViewsWithIds.put(R.id.ll_loading_text, 5);
        sViewsWithIds.put(R.id.lnlHistory, 6);
        sViewsWithIds.put(R.id.rcvRecord, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSyncE80BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is one past the highest slot index, 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSyncE80BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0: no LiveData or observable field is registered, so onFieldChange
        // always reports no change.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , bindings[2] != null ? com.obvero.rpm.databinding.ItemContour1DeviceBinding.bind((View) bindings[2]) : null
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        this.cvDeviceInfo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with 0x4 so a pass is pending; that pass
                // only clears it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 28 selects vm and 8 selects fragment; other ids return false and change nothing.
        if (28 == variableId) {
            setVm((com.obvero.rpm.ui.sync_e80.SyncE80ViewModel) variable);
        }
        else if (8 == variableId) {
            setFragment((com.obvero.rpm.ui.sync_e80.SyncE80Fragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obvero.rpm.ui.sync_e80.SyncE80ViewModel Vm) {
        // Sets no flag and requests no rebind; executeBindings never reads mVm.
        this.mVm = Vm;
    }
    @Override
    public void setFragment(@Nullable com.obvero.rpm.ui.sync_e80.SyncE80Fragment Fragment) {
        this.mFragment = Fragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
