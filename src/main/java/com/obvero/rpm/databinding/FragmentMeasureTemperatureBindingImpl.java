/*
 * Binds a thermometer measurement screen to a MeasureBodyTemperatureViewModel. The constructor
 * maps the inflated views into array slots and marks everything dirty. After that, setVm and
 * LiveData callbacks set bits in mDirtyFlags, and executeBindings consumes those bits. Only one
 * value is bound: the view model's health device LiveData, which executeBindings observes as local
 * field 0 and passes to deviceView through BindingAdapterUtils.setHealthDevice. The bits are 0x1
 * for a health device change, 0x2 for a new view model and 0x4 for a full invalidation, and every
 * read or write of them happens inside synchronized(this).
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvero.rpm.R;

public class FragmentMeasureTemperatureBindingImpl extends FragmentMeasureTemperatureBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slots 0 and 1 are not listed here, and the
        // constructor takes the root layout and deviceView from them and clears their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvDeviceStatus, 2);
        sViewsWithIds.put(R.id.linearLayout2, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.measureDataRcv, 5);
        sViewsWithIds.put(R.id.button_groups, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMeasureTemperatureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover indices 0 to 6: the root layout, deviceView, then the five id-mapped
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentMeasureTemperatureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, reserving the single observable slot that the health
        // device LiveData occupies.
        super(bindingComponent, root, 1
            , (com.obvero.rpm.widgets.MeasureButtonWidget) bindings[6]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.obvero.rpm.widgets.MeasureResultWidget) bindings[5]
            , (com.obvero.rpm.widgets.ProgressWidget) bindings[4]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[2]
            );
        this.deviceView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones initial flag value with 0x4, so the first pass binds
        // deviceView even before setVm; with no view model yet, the adapter receives null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough because any bit inside the 0x7 mask
                // triggers the same full rebind, so other pending bits add nothing.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the local flags count, since sIncludes is null and there are no included
            // bindings to consult.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 28 is accepted; any other id returns false so the caller learns the
        // variable does not belong to this layout.
        if (28 == variableId) {
            setVm((com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings call getHealthDevice on the new model and
            // move the LiveData observation to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the slot registered in executeBindings through
                // updateLiveDataRegistration(0, ...); any other slot is ignored.
                return onChangeVmHealthDevice((androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmHealthDevice(androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> VmHealthDevice, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets bit 0x1 and returns true, reporting the change as one this binding
            // handles; any other field id returns false and leaves the flags alone.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> vmHealthDeviceGetValue = null;
        com.obvero.rpm.data.local.db.entity.HealthDevice vmHealthDeviceValue = null;
        com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureViewModel vm = mVm;

        // Any of the three bits re-reads the LiveData; for example, setVm leaves 0x2, and 0x2 &
        // 0x7 = 2, so this branch runs.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.healthDevice
                    vmHealthDeviceGetValue = vm.getHealthDevice();
                }
                // This runs even when vm is null, so a null registration replaces the previous one
                // and the old model's LiveData stops driving this binding.
                updateLiveDataRegistration(0, vmHealthDeviceGetValue);


                // A LiveData that holds no value yet also leaves vmHealthDeviceValue null.
                if (vmHealthDeviceGetValue != null) {
                    // read vm.healthDevice.getValue()
                    vmHealthDeviceValue = vmHealthDeviceGetValue.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The adapter is called with null whenever the model, its LiveData or the value is
            // missing.
            com.obvero.rpm.helper.BindingAdapterUtils.setHealthDevice(this.deviceView, vmHealthDeviceValue);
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
