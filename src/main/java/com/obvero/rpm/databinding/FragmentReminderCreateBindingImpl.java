/*
 * Concrete binding for fragment_reminder_create: mapBindings locates its views, and the
 * constructor passes them to the abstract parent. sViewsWithIds gives each view ID a slot in a
 * 19-entry array. Slot 0 holds the root LinearLayout and slots 1 to 18 hold the named views. The
 * layout declares no variables or expressions, so setVariable, onFieldChange and executeBindings
 * do no view work. The only state is mDirtyFlags, which invalidateAll sets and executeBindings
 * clears, each under the object's lock.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvero.rpm.R;

public class FragmentReminderCreateBindingImpl extends FragmentReminderCreateBinding  {

    /**
     * Null because the layout has no included sub-layouts to bind.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each ID's value is its index in the bindings array. Adding a view means adding an entry
        // here, raising the array size passed at construction and casting the new slot in the
        // super call.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_warning_info, 1);
        sViewsWithIds.put(R.id.tv_center, 2);
        sViewsWithIds.put(R.id.edt_hh, 3);
        sViewsWithIds.put(R.id.tv_hh, 4);
        sViewsWithIds.put(R.id.edt_mm, 5);
        sViewsWithIds.put(R.id.tv_mm, 6);
        sViewsWithIds.put(R.id.sw_repeat, 7);
        sViewsWithIds.put(R.id.ll_repeat_weekly, 8);
        sViewsWithIds.put(R.id.btn_day_0, 9);
        sViewsWithIds.put(R.id.btn_day_1, 10);
        sViewsWithIds.put(R.id.btn_day_2, 11);
        sViewsWithIds.put(R.id.btn_day_3, 12);
        sViewsWithIds.put(R.id.btn_day_4, 13);
        sViewsWithIds.put(R.id.btn_day_5, 14);
        sViewsWithIds.put(R.id.btn_day_6, 15);
        sViewsWithIds.put(R.id.note, 16);
        sViewsWithIds.put(R.id.for_dmp_value, 17);
        sViewsWithIds.put(R.id.btn_save, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentReminderCreateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots are the root at index 0 plus the 18 IDs mapped above, so the highest index used
        // is 18, for btn_save.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentReminderCreateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields are tracked. Each cast index must match
        // sViewsWithIds; for example, edt_hh is mapped to 3, so bindings[3] feeds edtHh.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.Button) bindings[18]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[17]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.EditText) bindings[16]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag stores this binding on the root so later lookups
        // from the view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind. It runs after the field initializer, so
        // mDirtyFlags ends up 0x1 rather than all bits set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because no variable or field has its own flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids exist for this layout; the value is reported as set and nothing is
        // stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass, since no view receives bound values.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
