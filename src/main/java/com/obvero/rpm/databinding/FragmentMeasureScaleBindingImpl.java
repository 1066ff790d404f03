/*
 * Links the scale layout to its view model by observing the view model's HealthDevice LiveData and
 * passing its current value to BindingAdapterUtils.setHealthDevice for deviceView. setViewModel,
 * onFieldChange and invalidateAll each set a bit in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears the bits under the instance lock and redoes that one
 * binding when any bit is set. The user texts, body property list and other views are only mapped,
 * never written here.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class FragmentMeasureScaleBindingImpl extends FragmentMeasureScaleBinding  {

    /**
     * Null since no included layouts exist, so mapping uses only the id table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-to-slot table for the bindings array. The root at slot 0 and deviceView at slot 1 are
        // missing because they are found by binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvDeviceStatus, 2);
        sViewsWithIds.put(R.id.linearLayout2, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.measureDataRcv, 5);
        sViewsWithIds.put(R.id.lnlMeasureUser, 6);
        sViewsWithIds.put(R.id.tvUserName, 7);
        sViewsWithIds.put(R.id.tvGuest, 8);
        sViewsWithIds.put(R.id.rcvBodyProperties, 9);
        sViewsWithIds.put(R.id.button_groups, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMeasureScaleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: root at 0, deviceView at 1, and nine id-mapped views at 2 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMeasureScaleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed-field slot is reserved, for the health device LiveData at local id 0. The
        // casts follow the superclass parameter order, so tvGuest takes slot 8 before tvUserName
        // takes slot 7.
        super(bindingComponent, root, 1
            , (com.obvero.rpm.widgets.MeasureButtonWidget) bindings[10]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (com.obvero.rpm.widgets.MeasureResultWidget) bindings[5]
            , (com.obvero.rpm.widgets.ProgressWidget) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tags of the two tag-matched views once mapping is done.
        this.deviceView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root so a later bind on the same view returns it.
        setRootTag(root);
        // Triggers the first full bind, overwriting the all-ones initial flags with 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment discards earlier bits. 0x4 still passes the 0x7 test in
                // executeBindings.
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
        // 27 is the only variable id accepted, matching notifyPropertyChanged(27) below. Other ids
        // return false untouched.
        if (27 == variableId) {
            setViewModel((com.obvero.rpm.ui.measure_scale.MeasureScaleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obvero.rpm.ui.measure_scale.MeasureScaleViewModel ViewModel) {
        // Null is allowed. The next bind then drops the LiveData observer and passes null to
        // deviceView.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed source. Other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHealthDevice((androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHealthDevice(androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> ViewModelHealthDevice, int fieldId) {
        // Returning true lets the base class schedule a rebind that sees bit 0x1.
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
        // Snapshot and reset happen atomically, so updates made during binding set new bits and
        // cause another pass rather than vanishing.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.measure_scale.MeasureScaleViewModel viewModel = mViewModel;
        com.obvero.rpm.data.local.db.entity.HealthDevice viewModelHealthDeviceGetValue = null;
        androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> viewModelHealthDevice = null;

        // The mask covers all three flags. For example, a LiveData change alone gives dirtyFlags
        // 0x1, and 0x1 & 0x7 = 0x1, so the current device is read again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.healthDevice
                    viewModelHealthDevice = viewModel.getHealthDevice();
                }
                // Moves the slot-0 observer to the new LiveData and releases the old one. With
                // null, nothing is observed.
                updateLiveDataRegistration(0, viewModelHealthDevice);


                if (viewModelHealthDevice != null) {
                    // read viewModel.healthDevice.getValue()
                    viewModelHealthDeviceGetValue = viewModelHealthDevice.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Called even with a null device, so an absent view model or value resets the widget.
            com.obvero.rpm.helper.BindingAdapterUtils.setHealthDevice(this.deviceView, viewModelHealthDeviceGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.healthDevice
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
