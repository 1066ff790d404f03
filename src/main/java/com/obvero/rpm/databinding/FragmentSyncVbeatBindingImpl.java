/*
 * Concrete binding for the sync screen that keeps three LiveData values of the view model in step
 * with the views: status text and its visibility, the ECG container's visibility from stage, and
 * the progress bar's visibility from loading. Changes are recorded as bits in mDirtyFlags by
 * invalidateAll, setVm and the onChangeVm* callbacks, and executeBindings later takes and clears
 * those bits under the lock and recomputes only the groups whose bits are set. Bits 0 to 2 follow
 * the three LiveData slots, bit 3 the view model and bit 4 a full refresh. Every group mask
 * includes bits 3 and 4, so a new model or an invalidation refreshes all three groups.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvero.rpm.BR;
import com.obvero.rpm.R;

public class FragmentSyncVbeatBindingImpl extends FragmentSyncVbeatBinding {

    /**
     * No included layouts, so mapBindings has nothing to resolve from includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have ids but no binding expression, placing them in slots 4 to 7 of the
        // bindings array; slots 0 to 3 are the root and the expression-bearing views, which
        // mapBindings finds by their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cvDeviceInfo, 4);
        sViewsWithIds.put(R.id.deviceView, 5);
        sViewsWithIds.put(R.id.tvProgressStatus, 6);
        sViewsWithIds.put(R.id.rcvEcgs, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks root once and fills an eight-slot array that the private constructor
     * unpacks by index.
     */
    public FragmentSyncVbeatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSyncVbeatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData slots used later: status, stage and loading are registered
        // as 0, 1 and 2, the same numbers onFieldChange switches on.
        super(bindingComponent, root, 3
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // The tags that let mapBindings find these views are cleared once the views have been
        // collected.
        this.lnlEcgs.setTag(null);
        this.loadingProgressBar.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvStatus.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with bit 4 alone, so the first
        // executeBindings runs every group.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: bit 4 belongs to all three masks (0x19, 0x1a, 0x1c), so on its
        // own it forces a full pass.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that every writer uses, so bits set by a concurrent setVm or
        // field change are seen.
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
        // 28 is the variable id this binding accepts for vm, the same id setVm passes to
        // notifyPropertyChanged; any other id returns false.
        if (28 == variableId) {
            setVm((com.obvero.rpm.ui.sync_vbeat.SyncVBeatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obvero.rpm.ui.sync_vbeat.SyncVBeatViewModel Vm) {
        // Bit 3 is in every group mask, so a new model, or null, re-reads all three LiveData
        // getters and re-registers observers on the new instances.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings; an
        // unknown slot returns false and changes nothing.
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
        // Only a BR._all notification sets bit 0; returning true reports the change to the base
        // class so the status group reruns on the next pass.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for stage, which sets bit 1 and so triggers only the 0x1a group.
     */
    private boolean onChangeVmStage(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmStage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for loading, which sets bit 2 and so triggers only the 0x1c group.
     */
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
        // Copying and clearing under the lock means a change that arrives during binding sets
        // fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer vmStageGetValue = null;
        int vmStatusVisibility = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmStatus = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmLoading = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmStage = null;
        int vmStageCompareToEcgEnums = 0;
        java.lang.Boolean vmLoadingGetValue = null;
        com.obvero.rpm.ui.sync_vbeat.SyncVBeatViewModel vm = mVm;
        int vmLoadingBooleanDataBindingIntegerVisibleIntegerInvisible = 0;
        java.lang.String vmStatusGetValue = null;
        int vmStageBooleanDataBindingIntegerVisibleIntegerGone = 0;

        // 0x19 is bits 0, 3 and 4, meaning status changed, vm replaced, or full refresh; after
        // setVm alone, 0x8 & 0x19 = 0x8, so this group runs.
        if ((dirtyFlags & 0x19L) != 0) {



                if (vm != null) {
                    // read vm.status
                    vmStatus = vm.getStatus();
                }
            // Observes vmStatus in slot 0, replacing whatever LiveData was there before; with a
            // null vm the slot is cleared, and it is this observer that later calls
            // onChangeVmStatus.
            updateLiveDataRegistration(0, vmStatus);

            // read vm.status.getValue()
            vmStatusGetValue = ((vmStatus != null) ? vmStatus.getValue() : null);

            if((dirtyFlags & 0x19L) != 0) {
                    // read vm.status.empty
                    boolean vmStatusGetValueEmpty = false;
                    // A null status counts as not empty, so tvStatus stays VISIBLE; only a
                    // non-null empty value makes it GONE.
                    if(vmStatusGetValue != null) {
                        vmStatusGetValueEmpty = vmStatusGetValue.isEmpty();
                    }
                    if((dirtyFlags & 0x19L) != 0) {
                        if(vmStatusGetValueEmpty) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                    // read vm.status.empty ? View.GONE : View.VISIBLE
                    vmStatusVisibility = ((vmStatusGetValueEmpty) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // 0x1a is bits 1, 3 and 4: stage changed, vm replaced, or full refresh.
        if ((dirtyFlags & 0x1aL) != 0) {



                if (vm != null) {
                    // read vm.stage
                    vmStage = vm.getStage();
                }
            updateLiveDataRegistration(1, vmStage);


            if((dirtyFlags & 0x1aL) != 0) {
                    if (vmStage != null) {
                        // read vm.stage.getValue()
                        vmStageGetValue = vmStage.getValue();
                    }
                    // Stage 2 gives compareTo 0, so the flag below is true and lnlEcgs becomes
                    // VISIBLE; stage 3 gives 1 and stage 1 gives -1, both of which make it GONE.
                    if (vmStageGetValue != null) {
                        // read vm.stage.getValue().compareTo(2)
                        vmStageCompareToEcgEnums = vmStageGetValue.compareTo(2);
                    }
                    // read safeUnbox(vm.stage.getValue().compareTo(2)) == 0
                    boolean vmStageCompareToEcgEnums_0 = vmStageCompareToEcgEnums == 0;


                if((dirtyFlags & 0x1aL) != 0) {
                    if(vmStageCompareToEcgEnums_0) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                    // read safeUnbox(vm.stage.getValue().compareTo(2)) == 0 ? View.VISIBLE : View.GONE
                    vmStageBooleanDataBindingIntegerVisibleIntegerGone = ((vmStageCompareToEcgEnums_0) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // 0x1c is bits 2, 3 and 4: loading changed, vm replaced, or full refresh.
        if ((dirtyFlags & 0x1cL) != 0) {



                if (vm != null) {
                    // read vm.loading
                    vmLoading = vm.getLoading();
                }
            updateLiveDataRegistration(2, vmLoading);


            if((dirtyFlags & 0x1cL) != 0) {
                    // read vm.loading.getValue()
                    vmLoadingGetValue = ((vmLoading != null) ? vmLoading.getValue() : null);
                    // read safeUnbox(vm.loading.getValue())
                    boolean vmLoadingGetValueBoolean = false;
                    // A null loading unboxes as false, giving INVISIBLE, which keeps the bar's
                    // space in the layout, unlike the GONE used for the other two views.
                    if (vmLoadingGetValue != null) {
                        // read vm.loading.getValue()
                        vmLoadingGetValueBoolean = vmLoadingGetValue.booleanValue();
                    }


                if((dirtyFlags & 0x1cL) != 0) {
                    if(vmLoadingGetValueBoolean) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read safeUnbox(vm.loading.getValue()) ? View.VISIBLE : View.INVISIBLE
                    vmLoadingBooleanDataBindingIntegerVisibleIntegerInvisible = ((vmLoadingGetValueBoolean) ? (View.VISIBLE) : (View.INVISIBLE));
            }
        }
        // View writes come after every value has been computed and are guarded by the same masks,
        // so only views whose inputs changed are touched.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.lnlEcgs.setVisibility(vmStageBooleanDataBindingIntegerVisibleIntegerGone);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.loadingProgressBar.setVisibility(vmLoadingBooleanDataBindingIntegerVisibleIntegerInvisible);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The adapter skips the write when the text contents are unchanged, so an unchanged
            // status does not reset the view's text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, vmStatusGetValue);
            this.tvStatus.setVisibility(vmStatusVisibility);
        }
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll overwrites it before any binding
     * runs; every read and write goes through synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.status
        flag 1 (0x2L): vm.stage
        flag 2 (0x4L): vm.loading
        flag 3 (0x8L): vm
        flag 4 (0x10L): null
        flag 5 (0x20L): vm.status.empty ? View.GONE : View.VISIBLE
        flag 6 (0x40L): vm.status.empty ? View.GONE : View.VISIBLE
        flag 7 (0x80L): safeUnbox(vm.stage.getValue().compareTo(2)) == 0 ? View.VISIBLE : View.GONE
        flag 8 (0x100L): safeUnbox(vm.stage.getValue().compareTo(2)) == 0 ? View.VISIBLE : View.GONE
        flag 9 (0x200L): safeUnbox(vm.loading.getValue()) ? View.VISIBLE : View.INVISIBLE
        flag 10 (0x400L): safeUnbox(vm.loading.getValue()) ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
