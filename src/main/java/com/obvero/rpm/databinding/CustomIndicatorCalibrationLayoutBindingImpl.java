/*
 * Concrete binding for the calibration indicator layout. sViewsWithIds gives each view with an id
 * a slot, mapBindings fills a 17-slot array from the inflated tree, and the constructor passes the
 * slots to the parent in parameter order. The layout has no variables or expressions, so the dirty
 * flag only records that the first pass, requested from the constructor, has not yet run.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class CustomIndicatorCalibrationLayoutBindingImpl extends CustomIndicatorCalibrationLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow this table: indicator_rr1 gets 1, so bindings[1] becomes the
        // RelativeLayout field indicatorRr1. Slot 0 is reserved for the root ConstraintLayout.
        sViewsWithIds.put(R.id.indicator_rr1, 1);
        sViewsWithIds.put(R.id.indicator_image_step1, 2);
        sViewsWithIds.put(R.id.step1_number, 3);
        sViewsWithIds.put(R.id.step1_text, 4);
        sViewsWithIds.put(R.id.connect1to2, 5);
        sViewsWithIds.put(R.id.connect1to2HighLine, 6);
        sViewsWithIds.put(R.id.indicator_rr2, 7);
        sViewsWithIds.put(R.id.indicator_image_step2, 8);
        sViewsWithIds.put(R.id.step2_number, 9);
        sViewsWithIds.put(R.id.step2_text, 10);
        sViewsWithIds.put(R.id.connect2to3, 11);
        sViewsWithIds.put(R.id.indicator_rr3, 12);
        sViewsWithIds.put(R.id.indicator_image_step3, 13);
        sViewsWithIds.put(R.id.step3_number, 14);
        sViewsWithIds.put(R.id.step3_text, 15);
        sViewsWithIds.put(R.id.msg, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public CustomIndicatorCalibrationLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root plus the 16 ids from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private CustomIndicatorCalibrationLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields are registered, hence the 0 count and onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first binding pass; until it runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because a full refresh is the only kind of pending work.
                mDirtyFlags = 0x1L;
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
        // Returns true for every id while storing nothing, since the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, since no view properties are bound.
            mDirtyFlags = 0;
        }
    }
}
