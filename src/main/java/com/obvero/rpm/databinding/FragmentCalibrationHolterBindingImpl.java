/*
 * Concrete binding for fragment_calibration_holter. The static table gives each view with an id a
 * slot in the array that mapBindings fills. The constructor casts those slots into the base-class
 * fields, clears the root's tag, stores this binding on the root and marks everything dirty. No
 * view expressions exist, so executeBindings only resets the dirty flags, and setting the view
 * model does not change any view.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvero.rpm.R;

public class FragmentCalibrationHolterBindingImpl extends FragmentCalibrationHolterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the nine ids take slots 1 to 9 and mapBindings is asked for 10
        // entries. These indices must match the casts in the constructor below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.indicator, 1);
        sViewsWithIds.put(R.id.tvInternetStatus, 2);
        sViewsWithIds.put(R.id.linearLayout2, 3);
        sViewsWithIds.put(R.id.tvDeviceStatus, 4);
        sViewsWithIds.put(R.id.deviceView, 5);
        sViewsWithIds.put(R.id.progress, 6);
        sViewsWithIds.put(R.id.cvChartContainer, 7);
        sViewsWithIds.put(R.id.cvPpg, 8);
        sViewsWithIds.put(R.id.measureDataRcv, 9);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentCalibrationHolterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentCalibrationHolterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[7]
            , (com.obvero.rpm.widgets.ECGLineChartWithZoomControl) bindings[8]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[5]
            , (com.obvero.rpm.ui.custom.CustomProcessIndicator) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.obvero.rpm.widgets.MeasureResultWidget) bindings[9]
            , (com.obvero.rpm.widgets.ProgressWidget) bindings[6]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[4]
            , (com.obvero.rpm.widgets.StatusWidget) bindings[2]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // The root's inflated tag is cleared before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag bit this binding sets for a full rebind. Any nonzero value keeps
                // hasPendingBindings true until executeBindings clears it.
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
            setViewModel((com.obvero.rpm.ui.calib_holter.HolterCalibViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obvero.rpm.ui.calib_holter.HolterCalibViewModel ViewModel) {
        // Only the field is assigned here: no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * The flags start with all bits set. The constructor's invalidateAll then replaces them with
     * 0x2, because field initializers run after super returns and before the constructor body.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
