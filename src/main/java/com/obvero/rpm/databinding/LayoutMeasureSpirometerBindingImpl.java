/*
 * Links the spirometer measurement layout to a SpirometerViewModel, keeping the device widget in
 * step with the view model's health-device LiveData. The constructor fills a seven-entry view
 * array, forwards the typed views to the superclass and calls invalidateAll. Setters and the
 * LiveData callback only mark dirty bits and request a rebind. executeBindings snapshots and
 * clears those bits, reads getHealthDevice() again, re-registers it as observed field 0 and calls
 * BindingAdapterUtils.setHealthDevice with the current value. mDirtyFlags is only touched inside
 * synchronized blocks in these methods.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class LayoutMeasureSpirometerBindingImpl extends LayoutMeasureSpirometerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The values 2 to 6 are indexes into the bindings array; the root (0) and the device view
        // (1) are found without ID entries.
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

    public LayoutMeasureSpirometerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills an array of 7 entries, one per slot index used in
        // this class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutMeasureSpirometerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves the single observer slot that executeBindings registers and
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (com.obvero.rpm.widgets.MeasureButtonWidget) bindings[6]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.obvero.rpm.widgets.MeasureResultWidget) bindings[5]
            , (com.obvero.rpm.widgets.ProgressWidget) bindings[4]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[2]
            );
        // Clears the tags that marked these views for the mapping step.
        this.deviceView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ensures the first pass runs even if setVm is never called, binding a null device to the
        // widget.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 has no associated property; it exists only to force a complete
                // re-evaluation.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero value means a rebind is still owed; for example 0x1 after the LiveData
            // emits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any variable ID other than 28 yields false and leaves the binding untouched.
        if (28 == variableId) {
            setVm((com.obvero.rpm.ui.measure_spirometer.SpirometerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.obvero.rpm.ui.measure_spirometer.SpirometerViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // The bit is set under the lock before requesting a rebind, so the pass that follows
            // sees 0x2.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Any localFieldId other than 0 falls through to return false.
                return onChangeVmHealthDevice((androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmHealthDevice(androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> VmHealthDevice, int fieldId) {
        // A LiveData value change arrives as fieldId 0; it sets 0x1, and returning true makes the
        // base class request a rebind.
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
            // Taking and zeroing the flags as one locked step means changes made during this pass
            // are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> vmHealthDevice = null;
        com.obvero.rpm.ui.measure_spirometer.SpirometerViewModel vm = mVm;
        com.obvero.rpm.data.local.db.entity.HealthDevice vmHealthDeviceGetValue = null;

        // Each of the three bits is covered by 0x7, so any combination, such as 0x6 after
        // invalidateAll plus setVm, gives a non-zero result.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.healthDevice
                    vmHealthDevice = vm.getHealthDevice();
                }
                // Refreshed every pass so that a replaced view model's old LiveData is no longer
                // observed through slot 0.
                updateLiveDataRegistration(0, vmHealthDevice);


                // getValue() is read only through a non-null LiveData; otherwise the value passed
                // on stays null.
                if (vmHealthDevice != null) {
                    // read vm.healthDevice.getValue()
                    vmHealthDeviceGetValue = vmHealthDevice.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both blocks use the same condition, so the widget is updated exactly when the device
            // was re-read.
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
