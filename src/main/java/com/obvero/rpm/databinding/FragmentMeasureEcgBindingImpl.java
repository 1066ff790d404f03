/*
 * Binds the ECG measurement layout to its view model, keeping deviceView in step with the view
 * model's health device LiveData. mapBindings gathers the layout's views into an array, and the
 * constructor hands them to the parent and marks everything dirty. Each later change sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * lock, re-registers the LiveData observer and passes the current device to
 * BindingAdapterUtils.setHealthDevice.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvero.rpm.R;

public class FragmentMeasureEcgBindingImpl extends FragmentMeasureEcgBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root and slot 1 is
        // deviceView, which is found through its binding tag rather than an entry here.
        sViewsWithIds = new android.util.SparseIntArray();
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

    public FragmentMeasureEcgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 9 slots, one for each index 0 to 8 read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentMeasureEcgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 makes the base track one observed field: the health device LiveData at local id 0.
        super(bindingComponent, root, 1
            , (com.obvero.rpm.widgets.MeasureButtonWidget) bindings[8]
            , (com.obvero.rpm.widgets.ECGLineChartWithZoomControl) bindings[6]
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.obvero.rpm.widgets.MeasureResultWidget) bindings[7]
            , (com.obvero.rpm.widgets.ProgressWidget) bindings[4]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[2]
            );
        // Clears the tags that mapBindings read. setRootTag then stores this binding on the root
        // so it can be found from the view again.
        this.deviceView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0x4 and schedules the first pass, so deviceView is bound before any view model
        // is set, with a null device.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here, because 0x4 lies inside the 0x7 mask and so
                // every binding reruns.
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
        if (27 == variableId) {
            setViewModel((com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Example: with mDirtyFlags at 0 this leaves 0x2. The next pass sees 0x2 & 0x7 as
            // nonzero and reads getHealthDevice from the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the LiveData registered in executeBindings. Returning true
                // makes the base request a rebind.
                return onChangeViewModelHealthDevice((androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHealthDevice(androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> ViewModelHealthDevice, int fieldId) {
        // LiveData updates arrive with field id 0, meaning the whole value changed; only then is
        // flag 0x1 set.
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
            // Because the bits are copied and cleared under the lock, a change that arrives during
            // binding sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel viewModel = mViewModel;
        com.obvero.rpm.data.local.db.entity.HealthDevice viewModelHealthDeviceGetValue = null;
        if ((dirtyFlags & 0x7L) != 0) {
                androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> viewModelHealthDevice = null;

                if (viewModel != null) {
                    // read viewModel.healthDevice
                    viewModelHealthDevice = viewModel.getHealthDevice();
                }
                // Running this on every pass moves the observer to a new LiveData when the view
                // model changes, and drops it when the LiveData is null.
                updateLiveDataRegistration(0, viewModelHealthDevice);

                if (viewModelHealthDevice != null) {
                    // read viewModel.healthDevice.getValue()
                    viewModelHealthDeviceGetValue = viewModelHealthDevice.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null view model, null LiveData or null value all reach the adapter as a null
            // device.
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
