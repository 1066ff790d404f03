/*
 * Keeps the glucose layout's deviceView in step with the health device LiveData of a
 * MeasureGlucoseViewModel. The view fields are collected once by mapBindings and passed to the
 * parent. From then on, setting a view model, a LiveData update or a full invalidation each sets
 * one bit in mDirtyFlags and asks for a rebind. executeBindings consumes the bits, re-observes the
 * current LiveData and pushes its value through BindingAdapterUtils.setHealthDevice.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvero.rpm.R;

public class FragmentMeasureGlucoseBindingImpl extends FragmentMeasureGlucoseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each view id a fixed slot in the bindings array. The root takes slot 0 and
        // deviceView slot 1, found by its binding tag, so neither appears here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvDeviceStatus, 2);
        sViewsWithIds.put(R.id.linearLayout2, 3);
        sViewsWithIds.put(R.id.tvGlucoseState, 4);
        sViewsWithIds.put(R.id.progress, 5);
        sViewsWithIds.put(R.id.measureDataRcv, 6);
        sViewsWithIds.put(R.id.button_groups, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMeasureGlucoseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots cover indices 0 through 7 used in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentMeasureGlucoseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed, the health device LiveData with local id 0.
        super(bindingComponent, root, 1
            , (com.obvero.rpm.widgets.MeasureButtonWidget) bindings[7]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.obvero.rpm.widgets.MeasureResultWidget) bindings[6]
            , (com.obvero.rpm.widgets.ProgressWidget) bindings[5]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Removes the binding tags once they are mapped, then records this binding on the root
        // view through setRootTag.
        this.deviceView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces an initial pass with flag 0x4, so the device widget receives a null device until
        // a view model provides one.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags outright is enough, since 0x4 alone already matches the 0x7
                // mask checked in executeBindings.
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
            setViewModel((com.obvero.rpm.ui.measure_glucose.MeasureGlucoseViewModel) variable);
        }
        else {
            // Variable ids other than the view model's are refused, so the caller can tell the
            // variable is not used by this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obvero.rpm.ui.measure_glucose.MeasureGlucoseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The new model is stored before the flag is set, so the pass triggered by
            // requestRebind reads it. For example, flags 0x0 become 0x2, and that pass re-reads
            // getHealthDevice.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Any other local field id is ignored and reports no change.
                return onChangeViewModelHealthDevice((androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHealthDevice(androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> ViewModelHealthDevice, int fieldId) {
        // A LiveData change is reported with field id 0; it sets 0x1, and returning true lets the
        // base schedule executeBindings.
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
            // Taking and zeroing the bits inside the lock means a change that lands mid-pass is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.measure_glucose.MeasureGlucoseViewModel viewModel = mViewModel;
        com.obvero.rpm.data.local.db.entity.HealthDevice viewModelHealthDeviceGetValue = null;
        if ((dirtyFlags & 0x7L) != 0) {
                androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> viewModelHealthDevice = null;

                if (viewModel != null) {
                    // read viewModel.healthDevice
                    viewModelHealthDevice = viewModel.getHealthDevice();
                }
                // Re-registers on each pass so the observer follows the current LiveData, or is
                // removed when it is null.
                updateLiveDataRegistration(0, viewModelHealthDevice);

                if (viewModelHealthDevice != null) {
                    // read viewModel.healthDevice.getValue()
                    viewModelHealthDeviceGetValue = viewModelHealthDevice.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs for any of the three flags and passes null whenever the view model, the
            // LiveData or its value is missing.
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
