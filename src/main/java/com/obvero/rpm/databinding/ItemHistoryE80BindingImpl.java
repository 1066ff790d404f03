/*
 * Shows a PatientLog's measurement time in the item's time text. setRecordData stores the log,
 * sets dirty bit 0x1 and requests a rebind. executeBindings then reads getMeasureTime, unboxes it
 * and passes it to setFormatTime. The RecyclerView is only looked up, never bound to data. Dirty
 * flags, shared by the setter and executeBindings under a lock on this object, decide whether the
 * time is recomputed, and 0x2 forces a full refresh.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class ItemHistoryE80BindingImpl extends ItemHistoryE80Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // rv_info has no binding expression, so it is mapped by its plain id into slot 2 of the
        // bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_info, 2);
    }
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;

    public ItemHistoryE80BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root card, 1 the time text, 2 the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemHistoryE80BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        // Only the views that carry bindings have their tags cleared; the RecyclerView, found by
        // id, is left alone.
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The constructor calls this, so the first pass formats time 0 when no log has
                // been set yet.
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
        // Any other variable id is ignored and reported with false.
        if (20 == variableId) {
            setRecordData((com.obvero.omh.schema.PatientLog) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setRecordData(@Nullable com.obvero.omh.schema.PatientLog RecordData) {
        this.mRecordData = RecordData;
        synchronized(this) {
            // OR preserves a pending full refresh (0x2).
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Long recordDataMeasureTime = null;
        com.obvero.omh.schema.PatientLog recordData = mRecordData;
        long recordDataMeasureTimeLong = 0;

        // Example: flags of 0x2 from invalidateAll give 0x2 & 0x3 = 2, so the time is re-read even
        // though the record bit is clear.
        if ((dirtyFlags & 0x3L) != 0) {



                if (recordData != null) {
                    // read recordData.getMeasureTime()
                    recordDataMeasureTime = recordData.getMeasureTime();
                }


                // read safeUnbox(recordData.getMeasureTime())
                recordDataMeasureTimeLong = androidx.databinding.ViewDataBinding.safeUnbox(recordDataMeasureTime);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.obvero.rpm.ui.sync_bp_history.adapter.ExtensionAdapterBindingKt.setFormatTime(this.timeText, recordDataMeasureTimeLong);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recordData
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so this never requests a rebind.
        return false;
    }
}
