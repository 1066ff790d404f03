/*
 * Concrete binding for the SpO2 calibration layout. A static table gives each view with an id a
 * slot, mapBindings fills an array of 18 views from the inflated tree, and the constructor passes
 * those slots to the parent's fields. Dirty flags, guarded by synchronizing on this instance,
 * record whether a rebind is pending. invalidateAll sets them and requests a rebind, and
 * executeBindings only clears them because the layout binds no expressions.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class CalibrationSpo2MeasureFragmentBindingImpl extends CalibrationSpo2MeasureFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. For example, R.id.btnHtZoomIn maps
        // to 11, and the constructor casts bindings[11] to the ImageView stored as btnHtZoomIn;
        // slot 0 is left for the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.indicator, 1);
        sViewsWithIds.put(R.id.tvInternetStatus, 2);
        sViewsWithIds.put(R.id.linearLayout2, 3);
        sViewsWithIds.put(R.id.tvDeviceStatus, 4);
        sViewsWithIds.put(R.id.deviceView, 5);
        sViewsWithIds.put(R.id.progress, 6);
        sViewsWithIds.put(R.id.cvChartContainer, 7);
        sViewsWithIds.put(R.id.cvChart, 8);
        sViewsWithIds.put(R.id.cvHtChartContainer, 9);
        sViewsWithIds.put(R.id.htChart, 10);
        sViewsWithIds.put(R.id.btnHtZoomIn, 11);
        sViewsWithIds.put(R.id.btnHtZoomOut, 12);
        sViewsWithIds.put(R.id.measureDataRcv, 13);
        sViewsWithIds.put(R.id.lnlMeasureUser, 14);
        sViewsWithIds.put(R.id.tvUserName, 15);
        sViewsWithIds.put(R.id.tvGuest, 16);
        sViewsWithIds.put(R.id.rcvBodyProperties, 17);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Starts at -1, with every bit set, before the constructor's invalidateAll narrows it to 0x2.
     * Any non-zero value counts as a pending rebind.
     */
    private long mDirtyFlags = -1L;

    public CalibrationSpo2MeasureFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array size: slot 0 for the root plus the 17 slots listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private CalibrationSpo2MeasureFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells ViewDataBinding that no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (com.obvero.rpm.widgets.ECGLineChartWithZoomControl) bindings[8]
            , (com.google.android.material.card.MaterialCardView) bindings[7]
            , (com.google.android.material.card.MaterialCardView) bindings[9]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[5]
            , (com.github.mikephil.charting.charts.LineChart) bindings[10]
            , (com.obvero.rpm.ui.custom.CustomProcessIndicator) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[14]
            , (com.obvero.rpm.widgets.MeasureResultWidget) bindings[13]
            , (com.obvero.rpm.widgets.ProgressFreezeWidget) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[2]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the tag that marked the root for the library; setRootTag then links the root view
        // back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 27 is the generated id of the viewModel variable
        if (27 == variableId) {
            // The cast throws ClassCastException if a non-null value of another type is passed for
            // this id.
            setViewModel((com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel ViewModel) {
        // Only stores the reference. No dirty flag is set and no rebind is requested here.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing in the layout reads the view model, so a pass only resets the flags, and
            // hasPendingBindings is false afterwards.
            mDirtyFlags = 0;
        }
    }
}
