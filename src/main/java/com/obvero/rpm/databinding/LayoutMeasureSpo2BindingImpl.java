/*
 * Keeps the SpO2 measurement layout in step with a MeasureSPO2ViewModel, pushing the view model's
 * health-device LiveData value into deviceView. The constructor turns the inflated tree into an
 * array indexed by slot, hands the typed views to the base class and marks everything dirty.
 * Setting the view model, or a change to the observed LiveData, sets a bit in mDirtyFlags and asks
 * for a rebind. executeBindings then takes and clears the flags, re-registers the LiveData
 * observer and passes the current device to BindingAdapterUtils. The flags are read and written
 * inside synchronized(this) throughout.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class LayoutMeasureSpo2BindingImpl extends LayoutMeasureSpo2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the bindings array that mapBindings fills; slots 0 (root)
        // and 1 (deviceView) have no entry here and are located through binding tags instead.
        sViewsWithIds.put(R.id.tvDeviceStatus, 2);
        sViewsWithIds.put(R.id.linearLayout2, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.cvChartContainer, 5);
        sViewsWithIds.put(R.id.cvChart, 6);
        sViewsWithIds.put(R.id.measureDataRcv, 7);
        sViewsWithIds.put(R.id.button_groups, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutMeasureSpo2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size, covering slots 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutMeasureSpo2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observable, the healthDevice LiveData, tracked as
        // local field 0.
        super(bindingComponent, root, 1
            , (com.obvero.rpm.widgets.MeasureButtonWidget) bindings[8]
            , (com.obvero.rpm.widgets.ECGLineChartWithZoomControl) bindings[6]
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.obvero.rpm.widgets.MeasureResultWidget) bindings[7]
            , (com.obvero.rpm.widgets.ProgressFreezeWidget) bindings[4]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[2]
            );
        // Clearing the binding tags leaves the views' tag slots free for other code once mapping
        // is done.
        this.deviceView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces the first bind so deviceView is filled before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the "everything" bit; 0x1 (LiveData changed) and 0x2 (view model set)
                // come from the other paths, and the 0x7 mask in executeBindings covers all three.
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
        // 27 is the variable id for viewModel; any other id leaves the binding untouched and
        // returns false so the caller knows it was not accepted.
        if (27 == variableId) {
            setViewModel((com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners of this binding that the viewModel property changed before the rebind is
        // scheduled.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the health-device LiveData, is ever registered, so every other id is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHealthDevice((androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHealthDevice(androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> ViewModelHealthDevice, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the LiveData value itself changed; setting 0x1 makes the next
            // executeBindings re-read it.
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
        synchronized(this) {
            // Copying and clearing under the lock means a change that lands while binding runs
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> viewModelHealthDevice = null;
        com.obvero.rpm.data.local.db.entity.HealthDevice viewModelHealthDeviceGetValue = null;
        com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.healthDevice
                    viewModelHealthDevice = viewModel.getHealthDevice();
                }
                // Runs even when viewModel is null, passing null, so an observer left from an
                // earlier view model is dropped.
                updateLiveDataRegistration(0, viewModelHealthDevice);


                if (viewModelHealthDevice != null) {
                    // read viewModel.healthDevice.getValue()
                    viewModelHealthDeviceGetValue = viewModelHealthDevice.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Any of the three bits leads here, so a null view model or an empty LiveData passes a
            // null device to setHealthDevice.
            com.obvero.rpm.helper.BindingAdapterUtils.setHealthDevice(this.deviceView, viewModelHealthDeviceGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
