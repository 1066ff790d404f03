/*
 * Row views are mapped once, in the constructor. mapBindings fills a three-slot array: slot 0 gets
 * the root LinearLayout, and slots 1 and 2 get the views whose ids sViewsWithIds lists. Each
 * included card gets its own ItemHistoryRecordBinding. After that, a single dirty flag drives the
 * binding cycle. Either invalidateAll or the initial all-ones value marks work, requestRebind
 * schedules it, and executeBindings clears the flag without touching any view.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for sync_history_bp_adapter_layout: maps the two included cards, which the adapter
 * fills; recordData is stored only, no expression reads it.
 */
public class SyncHistoryBpAdapterLayoutBindingImpl extends SyncHistoryBpAdapterLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The numbers are slots in the bindings array, not view ids, and they must match the
        // indexes the constructor reads.
        sViewsWithIds.put(R.id.bloodLayout, 1);
        sViewsWithIds.put(R.id.heartLayout, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SyncHistoryBpAdapterLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SyncHistoryBpAdapterLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields to watch. An include missing from the tree
        // leaves its binding null instead of throwing.
        super(bindingComponent, root, 0
            , bindings[1] != null ? com.obvero.rpm.databinding.ItemHistoryRecordBinding.bind((View) bindings[1]) : null
            , bindings[2] != null ? com.obvero.rpm.databinding.ItemHistoryRecordBinding.bind((View) bindings[2]) : null
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so it can be found again from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
        // 20: recordData
        if (20 == variableId) {
            setRecordData((com.obvero.rpm.ui.sync_bp_history.BloodPressureRecordHistory) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecordData(@Nullable com.obvero.rpm.ui.sync_bp_history.BloodPressureRecordHistory RecordData) {
        // Only the field changes here: no dirty flag is set and no rebind is requested.
        this.mRecordData = RecordData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions: a pass only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
