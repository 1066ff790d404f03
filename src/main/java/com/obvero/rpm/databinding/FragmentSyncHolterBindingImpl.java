/*
 * Implements the holter sync binding. It maps the inflated views into slots, then keeps the ECG
 * list, user list, progress bar and status text in step with three LiveData values of the view
 * model. setVm and the LiveData change callbacks only set bits in mDirtyFlags and ask for a
 * rebind. executeBindings later takes and clears those bits under the lock, reads only the values
 * whose bits are set, re-registers their observers and applies the resulting visibility and text.
 * Bit 0x10 forces a full pass and 0x8 marks a new model; both lie in every mask.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.BR;
import com.obvero.rpm.R;

public class FragmentSyncHolterBindingImpl extends FragmentSyncHolterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cvDeviceInfo, 5);
        sViewsWithIds.put(R.id.deviceView, 6);
        sViewsWithIds.put(R.id.rcvUsers, 7);
        sViewsWithIds.put(R.id.tvProgressStatus, 8);
        sViewsWithIds.put(R.id.rcvEcgs, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSyncHolterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 10-element array: slot 0 root
        // ConstraintLayout, 1 tvStatus, 2 loadingProgressBar, 3 lnlUsers, 4 lnlEcgs, and 5 to 9 as
        // listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSyncHolterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 3 reserves local field IDs 0, 1 and 2 for the status, stage and loading
        // LiveData registered in executeBindings.
        super(bindingComponent, root, 3
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags that mapBindings used to find these views.
        this.lnlEcgs.setTag(null);
        this.lnlUsers.setTag(null);
        this.loadingProgressBar.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvStatus.setTag(null);
        setRootTag(root);
        // Schedules the first pass. With no model yet, that pass shows tvStatus with empty text
        // and both lists, and makes the progress bar INVISIBLE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with the forced bit alone; 0x10 lies in masks 0x19,
                // 0x1a and 0x1c, so the next executeBindings recomputes every expression.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial all-ones value, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 28 is the same variable ID that setVm passes to notifyPropertyChanged; any other ID is
        // refused by returning false.
        if (28 == variableId) {
            setVm((com.obvero.rpm.ui.sync_holter.SyncHolterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obvero.rpm.ui.sync_holter.SyncHolterViewModel Vm) {
        // The field is written before the bit is set, so the rebind requested below reads the new
        // model.
        this.mVm = Vm;
        synchronized(this) {
            // 0x8 lies in all three masks, so a new model re-reads status, stage and loading and
            // moves the LiveData observers to its instances.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration: 0 status, 1 stage, 2
        // loading; returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmStatus((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmStage((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeVmLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmStatus(androidx.lifecycle.MutableLiveData<java.lang.String> VmStatus, int fieldId) {
        // Only a whole-value change (BR._all) marks the status expression dirty; any other field
        // ID is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmStage(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmStage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits under one lock means a change that arrives while views
            // are being updated sets fresh bits and leads to another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.sync_holter.SyncHolterViewModel Vm = mVm;
        int androidxDatabindingViewDataBindingSafeUnboxVmStageValueCompareToInteger21eqjava = 0;
        int VmStageValueCompareToInteger1ViewVisibleViewGone = 0;
        int androidxDatabindingViewDataBindingSafeUnboxVmStatusInt0 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxVmLoadingValueAndroidxDatabindingViewDataBindingSafeUnboxVmLoadingValueView4View0 = 0;
        java.lang.String VmStatusValue = null;
        boolean VmStatusValueEmpty = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> VmStatus = null;
        boolean VmStageValueCompareToInteger2eqjava = false;
        boolean VmStageValueCompareToInteger1eqjava = false;
        java.lang.Boolean VmLoadingValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> VmStage = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmLoading = null;
        java.lang.Integer VmStageValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmLoadingValue = false;

        // 0x1f covers the three LiveData bits, the model bit and the forced bit; when none is set
        // nothing is read or written.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is status (0x1), model (0x8) and forced (0x10); only these refresh the status
            // text.
            if ((dirtyFlags & 0x19L) != 0) {

                    // read Vm.status
                    VmStatus = Vm != null ? Vm.getStatus() : null;
                    // Registering under slot 0 drops the observer on any earlier status LiveData
                    // and observes this one, or observes nothing when it is null.
                    updateLiveDataRegistration(0, VmStatus);

                    // read Vm.status.value
                    VmStatusValue = VmStatus != null ? VmStatus.getValue() : null;

                    // read Vm.status.value.empty
                    VmStatusValueEmpty = VmStatusValue != null ? VmStatusValue.isEmpty() : false;
                    // Bits 0x20 and 0x40 record which branch of the status condition was taken;
                    // they go into the local copy only and are gone after this call.
                    if((dirtyFlags & 0x19L) != 0) {
                        if(VmStatusValueEmpty) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                    // read Vm.status.value.empty ? View.GONE : View.VISIBLE
                    androidxDatabindingViewDataBindingSafeUnboxVmStatusInt0 = ((VmStatusValueEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0x1a is stage (0x2), model (0x8) and forced (0x10).
            if ((dirtyFlags & 0x1aL) != 0) {

                    // read Vm.stage
                    VmStage = Vm != null ? Vm.getStage() : null;
                    updateLiveDataRegistration(1, VmStage);

                    // read Vm.stage.getValue()
                    VmStageValue = VmStage != null ? VmStage.getValue() : null;

                    // without a stage value both comparisons count as equal
                    int VmStageValueCompareToInteger2 = 0;
                    int VmStageValueCompareToInteger1 = 0;
                    // With no stage value both results stay 0, so both lists become VISIBLE. Stage
                    // 2 gives 0 and 1, making lnlEcgs VISIBLE and lnlUsers GONE, and stage 1 gives
                    // the reverse. Any other stage hides both.
                    if (VmStageValue != null) {
                        // read (Vm.stage.getValue()).compareTo(2)
                        VmStageValueCompareToInteger2 = VmStageValue.compareTo(2);
                        // read (Vm.stage.getValue()).compareTo(1)
                        VmStageValueCompareToInteger1 = VmStageValue.compareTo(1);
                    }
                    VmStageValueCompareToInteger2eqjava = VmStageValueCompareToInteger2 == 0;
                    VmStageValueCompareToInteger1eqjava = VmStageValueCompareToInteger1 == 0;


                    if ((dirtyFlags & 0x1aL) != 0) {
                        if(VmStageValueCompareToInteger2eqjava) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    if ((dirtyFlags & 0x1aL) != 0) {
                        if(VmStageValueCompareToInteger1eqjava) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                    // read (Vm.stage.getValue()).compareTo(2) == 0 ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxVmStageValueCompareToInteger21eqjava = ((VmStageValueCompareToInteger2eqjava) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read (Vm.stage.getValue()).compareTo(1) == 0 ? View.VISIBLE : View.GONE
                    VmStageValueCompareToInteger1ViewVisibleViewGone = ((VmStageValueCompareToInteger1eqjava) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1c is loading (0x4), model (0x8) and forced (0x10).
            if ((dirtyFlags & 0x1cL) != 0) {

                    // read Vm.loading
                    VmLoading = Vm != null ? Vm.getLoading() : null;
                    updateLiveDataRegistration(2, VmLoading);

                    // read Vm.loading.getValue()
                    VmLoadingValue = VmLoading != null ? VmLoading.getValue() : null;

                    // read androidx.databinding.ViewDataBinding.safeUnbox(Vm.loading.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxVmLoadingValue = androidx.databinding.ViewDataBinding.safeUnbox(VmLoadingValue);


                    if ((dirtyFlags & 0x1cL) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxVmLoadingValue) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(Vm.loading.getValue()) ? View.VISIBLE : View.INVISIBLE
                    androidxDatabindingViewDataBindingSafeUnboxVmLoadingValueAndroidxDatabindingViewDataBindingSafeUnboxVmLoadingValueView4View0 = ((androidxDatabindingViewDataBindingSafeUnboxVmLoadingValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        // Views are written only for groups whose mask matched above, so a status change alone
        // leaves the lists and progress bar untouched.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.lnlEcgs.setVisibility(androidxDatabindingViewDataBindingSafeUnboxVmStageValueCompareToInteger21eqjava);
            this.lnlUsers.setVisibility(VmStageValueCompareToInteger1ViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.loadingProgressBar.setVisibility(androidxDatabindingViewDataBindingSafeUnboxVmLoadingValueAndroidxDatabindingViewDataBindingSafeUnboxVmLoadingValueView4View0);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The binding adapter skips the update when the shown text already equals the new
            // value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, VmStatusValue);
            this.tvStatus.setVisibility(androidxDatabindingViewDataBindingSafeUnboxVmStatusInt0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.status
        flag 1 (0x2L): vm.stage
        flag 2 (0x4L): vm.loading
        flag 3 (0x8L): vm
        flag 4 (0x10L): null
        flag 5 (0x20L): vm.status.value.empty ? View.GONE : View.VISIBLE
        flag 6 (0x40L): vm.status.value.empty ? View.GONE : View.VISIBLE
        flag 7 (0x80L): (vm.stage.getValue()).compareTo(2) == 0 ? View.VISIBLE : View.GONE
        flag 8 (0x100L): (vm.stage.getValue()).compareTo(2) == 0 ? View.VISIBLE : View.GONE
        flag 9 (0x200L): (vm.stage.getValue()).compareTo(1) == 0 ? View.VISIBLE : View.GONE
        flag 10 (0x400L): (vm.stage.getValue()).compareTo(1) == 0 ? View.VISIBLE : View.GONE
        flag 11 (0x800L): androidx.databinding.ViewDataBinding.safeUnbox(vm.loading.getValue()) ? View.VISIBLE : View.INVISIBLE
        flag 12 (0x1000L): androidx.databinding.ViewDataBinding.safeUnbox(vm.loading.getValue()) ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
