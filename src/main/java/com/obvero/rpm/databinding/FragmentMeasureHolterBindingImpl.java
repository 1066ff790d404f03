/*
 * Links the holter layout to its view model by observing one LiveData of HealthDevice and pushing
 * its current value into deviceView through BindingAdapterUtils.setHealthDevice. Changes arrive
 * through setViewModel, onFieldChange and invalidateAll. Each sets a bit in mDirtyFlags and asks
 * for a rebind. executeBindings later takes and clears those bits under the instance lock, and
 * redoes the single binding if any bit is set. No other view in the layout is written by this
 * class.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class FragmentMeasureHolterBindingImpl extends FragmentMeasureHolterBinding  {

    /**
     * Null because the layout has no included layouts, so mapBindings works from the id table
     * alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 and 1 are absent because
        // the root and deviceView are matched by their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvDeviceStatus, 2);
        sViewsWithIds.put(R.id.linearLayout2, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.cvEcg, 5);
        sViewsWithIds.put(R.id.cvPpg, 6);
        sViewsWithIds.put(R.id.measureDataRcv, 7);
        sViewsWithIds.put(R.id.button_groups, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMeasureHolterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count: the root at 0, deviceView at 1, and the seven id-mapped views at 2
        // to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentMeasureHolterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 1 reserves one observed-field slot, used for the health device LiveData at local
        // id 0. Each cast must match the slot numbers in sViewsWithIds.
        super(bindingComponent, root, 1
            , (com.obvero.rpm.widgets.MeasureButtonWidget) bindings[8]
            , (com.obvero.rpm.widgets.ECGLineChartWithZoomControl) bindings[5]
            , (com.obvero.rpm.widgets.ECGLineChartWithZoomControl) bindings[6]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.obvero.rpm.widgets.MeasureResultWidget) bindings[7]
            , (com.obvero.rpm.widgets.ProgressWidget) bindings[4]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[2]
            );
        // The tags on the two tag-matched views are cleared once they have been mapped.
        this.deviceView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so a later bind on the same view can find it.
        setRootTag(root);
        // Forces a first full bind, replacing the all-ones starting value of mDirtyFlags with 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so earlier bits are dropped. 0x4 alone is enough
                // because executeBindings tests the 0x7 mask.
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
        // 27 is the variable id this binding answers to, the same id passed to
        // notifyPropertyChanged below. Any other id returns false and changes nothing.
        if (27 == variableId) {
            setViewModel((com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel ViewModel) {
        // A null view model is accepted. executeBindings then unregisters the LiveData and passes
        // null to deviceView.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the health device LiveData, is observed, so any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHealthDevice((androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHealthDevice(androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> ViewModelHealthDevice, int fieldId) {
        // Returning true tells the base class the change matters, so it schedules a rebind with
        // 0x1 set.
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
        // Reading and clearing together under the lock means a change arriving during binding sets
        // fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel viewModel = mViewModel;
        com.obvero.rpm.data.local.db.entity.HealthDevice viewModelHealthDeviceGetValue = null;
        androidx.lifecycle.LiveData<com.obvero.rpm.data.local.db.entity.HealthDevice> viewModelHealthDevice = null;

        // All three bits fall within 0x7, so any change re-reads the LiveData. For example,
        // setViewModel alone leaves 0x2, and 0x2 & 0x7 = 0x2, so the device is fetched again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.healthDevice
                    viewModelHealthDevice = viewModel.getHealthDevice();
                }
                // Observes the new LiveData in slot 0 and drops any observer on the previous one.
                // A null argument leaves the slot unobserved.
                updateLiveDataRegistration(0, viewModelHealthDevice);


                if (viewModelHealthDevice != null) {
                    // read viewModel.healthDevice.getValue()
                    viewModelHealthDeviceGetValue = viewModelHealthDevice.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs even when the value is null, so a missing view model or device clears the
            // widget.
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
