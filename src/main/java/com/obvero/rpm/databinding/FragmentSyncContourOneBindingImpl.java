/*
 * Binds the contour-one sync screen's views to a view model through two Boolean LiveData values:
 * loading shows or hides the loading text and progress bar, and syncSuccess hides or shows the
 * status text. setVm, invalidateAll and LiveData changes set separate bits in mDirtyFlags and
 * request a rebind; executeBindings takes a locked snapshot of the bits and refreshes only the
 * views tied to the bits that are set. The fragment variable is only stored and never read while
 * binding.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvero.rpm.R;

public class FragmentSyncContourOneBindingImpl extends FragmentSyncContourOneBinding {

    /**
     * No included layouts are declared; the device layout in slot 5 is bound directly in the
     * constructor.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-mapped views take slots 5, 6 and 7; tagged views take slots 0 to 4.
        sViewsWithIds.put(R.id.include_layout, 5);
        sViewsWithIds.put(R.id.lnlHistory, 6);
        sViewsWithIds.put(R.id.rcvRecord, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSyncContourOneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is one past the highest slot index, 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSyncContourOneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for syncSuccess and 1 for loading, matching onFieldChange and
        // the updateLiveDataRegistration calls.
        super(bindingComponent, root, 2
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , bindings[5] != null ? com.obvero.rpm.databinding.ItemContour1DeviceBinding.bind((View) bindings[5]) : null
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        this.cvDeviceInfo.setTag(null);
        this.llLoadingText.setTag(null);
        this.loadingProgressBar.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvStatus.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value with 0x10, so the first pass refreshes both groups
        // of views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in both 0x15 and 0x16, so every dependent view is recomputed.
                mDirtyFlags = 0x10L;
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
        // 28 selects vm and 26 selects view; unrecognized ids return false and change nothing.
        if (28 == variableId) {
            setVm((com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryViewModel) variable);
        }
        else if (26 == variableId) {
            setView((com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x4 is in both branch masks, so a new view model rereads both LiveData values
            // and re-registers both observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setView(@Nullable com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryFragment View) {
        // Sets no flag and requests no rebind; executeBindings never reads mView.
        this.mView = View;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 feeds bit 0x1 and slot 1 bit 0x2; each is set only for _all changes, and
        // returning true lets the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSyncSuccess((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSyncSuccess(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmSyncSuccess, int fieldId) {
        switch (fieldId) {
            case com.obvero.rpm.BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmLoading, int fieldId) {
        switch (fieldId) {
            case com.obvero.rpm.BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a bit set during this pass is kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean vmSyncSuccessGetValue = null;
        int vmSyncSuccessInt1VisibleVmSyncSuccessInt0Visible = 0;
        boolean vmSyncSuccess0 = false;
        com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryViewModel vm = mVm;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmSyncSuccess1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmLoading = null;
        java.lang.Boolean vmLoadingGetValue = null;
        boolean vmLoading0 = false;
        int vmLoadingInt0VisibleVmLoadingInt1Visible = 0;

        // 0x17 is the union of all four bits; the inner masks split it into 0x15 (syncSuccess, vm,
        // full refresh) and 0x16 (loading, vm, full refresh).
        if ((dirtyFlags & 0x17L) != 0) {


            if ((dirtyFlags & 0x15L) != 0) {

                    if (vm != null) {
                        // read vm.syncSuccess
                        vmSyncSuccess1 = vm.getSyncSuccess();
                    }
                    // Registering null, when vm or its LiveData is missing, drops the observer
                    // previously held in slot 0.
                    updateLiveDataRegistration(0, vmSyncSuccess1);


                    if (vmSyncSuccess1 != null) {
                        // read vm.syncSuccess.getValue()
                        vmSyncSuccessGetValue = vmSyncSuccess1.getValue();
                    }


                    // read !vm.syncSuccess.getValue()
                    vmSyncSuccess0 = !androidx.databinding.ViewDataBinding.safeUnbox(vmSyncSuccessGetValue);
                if((dirtyFlags & 0x15L) != 0) {
                    if(vmSyncSuccess0) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read !vm.syncSuccess.getValue() ? View.VISIBLE : View.GONE
                    vmSyncSuccessInt1VisibleVmSyncSuccessInt0Visible = ((vmSyncSuccess0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x16L) != 0) {

                    if (vm != null) {
                        // read vm.loading
                        vmLoading = vm.getLoading();
                    }
                    updateLiveDataRegistration(1, vmLoading);


                    if (vmLoading != null) {
                        // read vm.loading.getValue()
                        vmLoadingGetValue = vmLoading.getValue();
                    }


                    // read vm.loading.getValue()
                    vmLoading0 = androidx.databinding.ViewDataBinding.safeUnbox(vmLoadingGetValue);
                if((dirtyFlags & 0x16L) != 0) {
                    if(vmLoading0) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read vm.loading.getValue() ? View.VISIBLE : View.GONE
                    vmLoadingInt0VisibleVmLoadingInt1Visible = ((vmLoading0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // Example: loading posts true, so onChangeVmLoading sets 0x2; 0x2 & 0x15 is 0 so the
        // syncSuccess block is skipped, 0x2 & 0x16 is nonzero so both loading views become
        // VISIBLE, and tvStatus keeps its last visibility.
        if ((dirtyFlags & 0x16L) != 0) {

                this.llLoadingText.setVisibility(vmLoadingInt0VisibleVmLoadingInt1Visible);
                this.loadingProgressBar.setVisibility(vmLoadingInt0VisibleVmLoadingInt1Visible);
        }
        // tvStatus is VISIBLE when syncSuccess is false or null and GONE when it is true.
        if ((dirtyFlags & 0x15L) != 0) {

                this.tvStatus.setVisibility(vmSyncSuccessInt1VisibleVmSyncSuccessInt0Visible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
