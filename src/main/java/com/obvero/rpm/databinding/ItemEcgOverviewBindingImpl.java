/*
 * Fills the ECG overview card from a HolterHistoryItem. setRecord stores the record, marks a dirty
 * bit and requests a rebind; executeBindings later reads the time, date, icon, face drawable and
 * tint and pushes them into two images and two text views. A dirty-flag word, guarded by
 * synchronizing on this binding, is shared by the setter, invalidateAll and executeBindings. Bit
 * 0x1 means the record changed and bit 0x2 forces a full redraw. Changes inside the record are not
 * observed, so new values appear only after setRecord or invalidateAll.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemEcgOverviewBindingImpl extends ItemEcgOverviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both null: the layout has no included layouts and no views mapped by plain id.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemEcgOverviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, as the private constructor casts them: 0 is the root card, 1 the type image,
        // 2 and 3 the two text views, 4 the face image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemEcgOverviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            );
        // Tags on the bound views are cleared once they have been mapped, before the first rebind
        // is scheduled.
        this.imvFace.setTag(null);
        this.imvType.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Schedules the first bind so the views are filled even if setRecord is never called; with
        // no record they get resource 0, tint 0 and null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every bit with 0x2, which executeBindings treats like a record change
                // because it tests against mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this variable id is handled; any other id leaves the binding untouched and returns
        // false.
        if (19 == variableId) {
            // Throws ClassCastException if the variable is not a HolterHistoryItem.
            setRecord((com.obvero.rpm.ui.sync_holter.HolterHistoryItem) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setRecord(@Nullable com.obvero.rpm.ui.sync_holter.HolterHistoryItem Record) {
        this.mRecord = Record;
        synchronized(this) {
            // OR rather than assignment, so a pending 0x2 full invalidation is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter that runs during binding sets a fresh
            // bit and triggers another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int recordDrawableFaceType = 0;
        int recordIcon = 0;
        int recordTintColor = 0;
        java.lang.String recordDisplayTime = null;
        java.lang.String recordDisplayDate = null;
        com.obvero.rpm.ui.sync_holter.HolterHistoryItem record = mRecord;

        // Example: after setRecord the flags are 0x1, and 0x1 & 0x3 is 1, so the getters are read;
        // after invalidateAll they are 0x2, and 0x2 & 0x3 is 2, so the same path runs.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null record leaves the defaults of 0 and null, which are still passed to the
                // adapters below.
                if (record != null) {
                    // read record.getDisplayTime()
                    recordDisplayTime = record.getDisplayTime();
                    // read record.drawableFaceType()
                    recordDrawableFaceType = record.drawableFaceType();
                    // read record.getIcon()
                    recordIcon = record.getIcon();
                    // read record.tintColor()
                    recordTintColor = record.tintColor();
                    // read record.getDisplayDate()
                    recordDisplayDate = record.getDisplayDate();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.obvero.rpm.helper.BindingAdapterUtils.setImageTint(this.imvFace, recordTintColor);
            com.obvero.rpm.helper.BindingAdapterUtils.setImageResource(this.imvFace, recordDrawableFaceType);
            com.obvero.rpm.helper.BindingAdapterUtils.setImageResource(this.imvType, recordIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, recordDisplayTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, recordDisplayDate);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): record
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is never a field
        // change to react to.
        return false;
    }
}
