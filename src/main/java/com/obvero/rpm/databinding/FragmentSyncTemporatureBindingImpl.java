/*
 * Implements the temperature sync binding. Views are mapped into slots, and the status text,
 * loading text row and progress bar follow two Boolean LiveData of the view model. setVm and the
 * LiveData callbacks set bits in mDirtyFlags and request a rebind. executeBindings takes and
 * clears the bits, re-reads only the dirty values and updates visibility. The fragment variable is
 * stored without taking part in this cycle.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.BR;
import com.obvero.rpm.R;

public class FragmentSyncTemporatureBindingImpl extends FragmentSyncTemporatureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.include_layout, 5);
        sViewsWithIds.put(R.id.lnlHistory, 6);
        sViewsWithIds.put(R.id.rcvRecord, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSyncTemporatureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 root ConstraintLayout, 1 cvDeviceInfo, 2 tvStatus, 3 loadingProgressBar,
        // 4 llLoadingText, then 5 to 7 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSyncTemporatureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 reserves local field IDs 0 and 1 for the syncSuccess and loading LiveData.
        super(bindingComponent, root, 2
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (bindings[5] != null) ? com.obvero.rpm.databinding.ItemContour1DeviceBinding.bind((View) bindings[5]) : null
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the binding tags mapBindings used to find these views.
        this.cvDeviceInfo.setTag(null);
        this.llLoadingText.setTag(null);
        this.loadingProgressBar.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the forced bit 0x10 remains; it lies in masks 0x15 and 0x16, so the next
                // pass recomputes both visibility expressions.
                mDirtyFlags = 0x10L;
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
        // 28 selects the model and 26 the fragment; any other ID returns false.
        if (28 == variableId) {
            setVm((com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20ViewModel) variable);
        }
        else if (26 == variableId) {
            setView((com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20Fragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20ViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x4 lies in both masks, so a new model re-reads both LiveData and moves their
            // observers to its instances.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setView(@Nullable com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20Fragment View) {
        // Only stores the fragment: no dirty bit, no notifyPropertyChanged and no rebind follow,
        // and executeBindings never reads it.
        this.mView = View;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Indexes match updateLiveDataRegistration: 0 syncSuccess, 1 loading; returning true makes
        // the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSyncSuccess((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSyncSuccess(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmSyncSuccess, int fieldId) {
        // Only whole-value changes (BR._all) mark syncSuccess dirty; other field IDs return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes arriving during the pass set new bits
            // for a later one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20ViewModel Vm = mVm;
        int androidxDatabindingViewDataBindingSafeUnboxVmLoadingViewVisibleViewGone = 0;
        int androidxDatabindingViewDataBindingSafeUnboxVmSyncSuccessInt0 = 0;

        // 0x17 covers syncSuccess (0x1), loading (0x2), model (0x4) and forced (0x10).
        if ((dirtyFlags & 0x17L) != 0) {


            // safeUnbox(Vm.loading.getValue())
            boolean VmLoadingValue = false;
            // safeUnbox(Vm.syncSuccess.getValue())
            boolean VmSyncSuccessValue = false;
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmSyncSuccess = null;
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmLoading = null;

            // 0x15 is syncSuccess, model and forced.
            if ((dirtyFlags & 0x15L) != 0) {

                    // read Vm != null ? Vm.syncSuccess() : null
                    VmSyncSuccess = Vm != null ? Vm.getSyncSuccess() : null;
                    // read Vm.syncSuccess()
                    updateLiveDataRegistration(0, VmSyncSuccess);


                    // A null model or LiveData keeps the value false, so tvStatus stays VISIBLE;
                    // true hides it with GONE.
                    if (VmSyncSuccess != null) {
                        // read Vm.syncSuccess().getValue()
                        VmSyncSuccessValue = androidx.databinding.ViewDataBinding.safeUnbox(VmSyncSuccess.getValue());
                    }


                    // Bits 0x20 and 0x40 record the chosen branch in the local copy only.
                    if ((dirtyFlags & 0x15L) != 0) {
                        if(VmSyncSuccessValue) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(Vm.syncSuccess().getValue()) ? View.GONE : View.VISIBLE
                    androidxDatabindingViewDataBindingSafeUnboxVmSyncSuccessInt0 = ((VmSyncSuccessValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0x16 is loading, model and forced.
            if ((dirtyFlags & 0x16L) != 0) {

                    // read Vm != null ? Vm.loading() : null
                    VmLoading = Vm != null ? Vm.getLoading() : null;
                    // read Vm.loading()
                    updateLiveDataRegistration(1, VmLoading);


                    // A null model, LiveData or value gives false, which hides llLoadingText and
                    // the progress bar with GONE; true shows both.
                    if (VmLoading != null) {
                        // read Vm.loading().getValue()
                        VmLoadingValue = androidx.databinding.ViewDataBinding.safeUnbox(VmLoading.getValue());
                    }


                    if ((dirtyFlags & 0x16L) != 0) {
                        if(VmLoadingValue) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                // read androidx.databinding.ViewDataBinding.safeUnbox(Vm.loading().getValue()) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxVmLoadingViewVisibleViewGone = ((VmLoadingValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Both loading views receive the same visibility value.
        if ((dirtyFlags & 0x16L) != 0) {

            this.llLoadingText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxVmLoadingViewVisibleViewGone);
            this.loadingProgressBar.setVisibility(androidxDatabindingViewDataBindingSafeUnboxVmLoadingViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.tvStatus.setVisibility(androidxDatabindingViewDataBindingSafeUnboxVmSyncSuccessInt0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.syncSuccess
        flag 1 (0x2L): vm.loading
        flag 2 (0x4L): vm
        flag 3 (0x8L): view
        flag 4 (0x10L): null
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(vm.syncSuccess().getValue()) ? View.GONE : View.VISIBLE
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(vm.syncSuccess().getValue()) ? View.GONE : View.VISIBLE
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(vm.loading().getValue()) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(vm.loading().getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
