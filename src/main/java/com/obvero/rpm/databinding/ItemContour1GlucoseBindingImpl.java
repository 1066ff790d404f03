/*
 * Implements the glucose row binding by tracking changed inputs in a bit mask and pushing only the
 * affected views through display helpers when executeBindings runs. Each setter stores its value,
 * sets its bit under the instance lock, notifies observers and requests a rebind, and setVariable
 * routes numeric variable IDs to those setters. executeBindings snapshots and clears the mask,
 * then calls the date, meal-icon, background and unit/value helpers whose inputs changed. The
 * constructor maps the inflated layout into a view array, wires fields and calls invalidateAll so
 * the first pass updates everything.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class ItemContour1GlucoseBindingImpl extends ItemContour1GlucoseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only imvType is found by ID, into slot 6. Slots 0 to 5 are filled by mapBindings from
        // the binding tags in the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imvType, 6);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;

    public ItemContour1GlucoseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, matching indices 0 to 6 read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemContour1GlucoseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 becomes imvType, 5 tvUnit and 4 tvValue. Zero local observable fields are
        // declared, which is why onFieldChange never has anything to react to.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the tag that mapBindings used to find each bound view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvUnit.setTag(null);
        this.tvValue.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so no view is drawn from layout defaults alone once it
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 belongs to no single input but appears in all three masks tested in
                // executeBindings, so it forces every helper to run.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial all-ones value, means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown IDs fall through to false so the caller knows this binding has no such variable.
        if (12 == variableId) {
            setHighRisk((com.obvero.omh.schema.advance.ClassificationRange) variable);
        }
        else if (14 == variableId) {
            setLocalizedUnit((com.obvero.rpm.helper.units.LocalizedUnit) variable);
        }
        else if (10 == variableId) {
            setGlucose((com.obvero.omh.schema.BloodGlucose) variable);
        }
        else if (15 == variableId) {
            setMediumRisk((com.obvero.omh.schema.advance.ClassificationRange) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHighRisk(@Nullable com.obvero.omh.schema.advance.ClassificationRange HighRisk) {
        // The value is stored before its bit is set, so the rebind that the bit triggers reads the
        // new value.
        this.mHighRisk = HighRisk;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setLocalizedUnit(@Nullable com.obvero.rpm.helper.units.LocalizedUnit LocalizedUnit) {
        this.mLocalizedUnit = LocalizedUnit;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setGlucose(@Nullable com.obvero.omh.schema.BloodGlucose Glucose) {
        this.mGlucose = Glucose;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setMediumRisk(@Nullable com.obvero.omh.schema.advance.ClassificationRange MediumRisk) {
        this.mMediumRisk = MediumRisk;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the mask under the lock means a concurrent setter either lands in
        // this snapshot or leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvero.omh.schema.advance.ClassificationRange highRisk = mHighRisk;
        com.obvero.rpm.helper.units.LocalizedUnit localizedUnit = mLocalizedUnit;
        com.obvero.omh.schema.BloodGlucose glucose = mGlucose;
        com.obvero.omh.schema.advance.ClassificationRange mediumRisk = mMediumRisk;

        // 0x1d covers highRisk, glucose, mediumRisk and the full-refresh bit, while 0x16 covers
        // localizedUnit, glucose and the full-refresh bit. Example: if only setLocalizedUnit ran,
        // dirtyFlags is 0x2. Then 0x2 & 0x14 and 0x2 & 0x1d are both 0, and 0x2 & 0x16 is 0x2, so
        // only the unit and value texts update.
        long dirtyFlagsForGroup1 = dirtyFlags & 0x1dL;
        long dirtyFlagsForGroup2 = dirtyFlags & 0x16L;
        long dirtyFlagsForGroup3 = dirtyFlags & 0x1fL;
        // 0x14 is glucose or full refresh, since the date text and meal icon depend only on the
        // reading.
        if ((dirtyFlags & 0x14L) != 0) {
            com.obvero.rpm.ui.sync_conture_one.BloodGlucoseUtilKt.displayDateTime(this.mboundView1, glucose);
            com.obvero.rpm.ui.sync_conture_one.BloodGlucoseUtilKt.mealInfoIcon(this.mboundView3, glucose);
        }
        if (dirtyFlagsForGroup1 != 0) {
            com.obvero.rpm.ui.sync_conture_one.BloodGlucoseUtilKt.backgroundBloodView(this.mboundView2, glucose, mediumRisk, highRisk);
        }
        if (dirtyFlagsForGroup2 != 0) {
            // Both texts take the same reading and unit; the last argument picks which part each
            // view shows.
            com.obvero.rpm.ui.sync_conture_one.BloodGlucoseUtilKt.display(this.tvUnit, glucose, localizedUnit, "UNIT");
            com.obvero.rpm.ui.sync_conture_one.BloodGlucoseUtilKt.display(this.tvValue, glucose, localizedUnit, "VALUE");
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): highRisk
        flag 1 (0x2L): localizedUnit
        flag 2 (0x4L): glucose
        flag 3 (0x8L): mediumRisk
        flag 4 (0x10L): null
    flag mapping end*/
}
