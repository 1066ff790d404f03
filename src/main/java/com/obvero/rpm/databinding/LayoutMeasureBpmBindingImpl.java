/*
 * Binds the measurement layout to a MeasureBaseViewModel and pushes the view model's health-device
 * LiveData value into the device widget. The constructor maps the inflated view tree into a
 * seven-slot array, hands the typed views to the superclass and marks everything dirty. setVm and
 * LiveData change callbacks set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits, re-reads vm.getHealthDevice(), re-registers the observer in slot 0
 * and passes the current value to BindingAdapterUtils.setHealthDevice. Every method that touches
 * mDirtyFlags does so while holding this object's monitor.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class LayoutMeasureBpmBindingImpl extends LayoutMeasureBpmBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view IDs to their slots in the bindings array. Slot 0 (root) and slot 1
        // (device view) are not listed here, so a new view needs a slot outside 0 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvDeviceStatus, 2);
        sViewsWithIds.put(R.id.linearLayout2, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.measureDataRcv, 5);
        sViewsWithIds.put(R.id.button_groups, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LayoutMeasureBpmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 must cover every slot index used in this class, 0 through 6; a larger index added
        // to sViewsWithIds would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutMeasureBpmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only slot 0, the health-device LiveData,
        // is used by onFieldChange and executeBindings.
        super(bindingComponent, root, 1
            , (com.obvero.rpm.widgets.MeasureButtonWidget) bindings[6]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.obvero.rpm.widgets.MeasureResultWidget) bindings[5]
            , (com.obvero.rpm.widgets.ProgressWidget) bindings[4]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[2]
            );
        // The root and device view carry binding tags so the mapping step can find them; clearing
        // them afterwards leaves those views with no tag.
        this.deviceView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with 0x4 and schedules the first
        // executeBindings, so the device view is filled even before setVm is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit; because it lies inside the 0x7 mask,
                // executeBindings re-evaluates everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means any dirty bit is set, for example 0x2 after setVm, until
            // executeBindings resets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable ID 28 is handled. Any other ID returns false and changes nothing, while a
        // non-null value of the wrong type fails the cast with ClassCastException.
        if (28 == variableId) {
            setVm((com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Marks the vm bit 0x2. The new view model's LiveData is read and observed only when
            // executeBindings runs, not here.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field; a change reported for any other slot returns
                // false and causes no rebind.
                return onChangeVmHealthDevice((androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmHealthDevice(androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> VmHealthDevice, int fieldId) {
        // fieldId 0 means the observed LiveData's value changed; setting 0x1 and returning true
        // tells the base class to schedule a rebind.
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
            // Copying and then zeroing the flags under the lock means bits set after this snapshot
            // stay in mDirtyFlags and trigger the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> vmHealthDevice = null;
        com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel vm = mVm;
        com.obvero.rpm.data.local.db.entity.HealthDevice vmHealthDeviceGetValue = null;

        // All three bits lie inside 0x7, so a vm change, a LiveData value change or a full
        // invalidate all take the same path; for example dirtyFlags 0x1 gives 0x1 & 0x7 = 1, which
        // is non-zero.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.healthDevice
                    vmHealthDevice = vm.getHealthDevice();
                }
                // Re-registering on every pass keeps slot 0 pointed at the current view model's
                // LiveData; when vm is null, null is passed.
                updateLiveDataRegistration(0, vmHealthDevice);


                // The value stays null when vm is null, when getHealthDevice() returns null or
                // when the LiveData holds no value yet; setHealthDevice then receives null.
                if (vmHealthDevice != null) {
                    // read vm.healthDevice.getValue()
                    vmHealthDeviceGetValue = vmHealthDevice.getValue();
                }
        }
        // This uses the same mask as the read step, so the device widget is refreshed whenever any
        // bit was dirty.
        if ((dirtyFlags & 0x7L) != 0) {

            com.obvero.rpm.helper.BindingAdapterUtils.setHealthDevice(this.deviceView, vmHealthDeviceGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.healthDevice
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
