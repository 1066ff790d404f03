/*
 * Concrete binding for the manual-input layout that keeps the submit button's enabled state in
 * step with the view model's isValidateAll LiveData and forwards submit clicks to the view model.
 * State lives in a three-bit dirty mask guarded by synchronized(this): setting the model, a
 * LiveData change or invalidateAll set bits and request a rebind, and executeBindings later
 * consumes the mask to re-read the model, re-register the LiveData observer and update the button.
 * The constructor maps views into a 17-slot array and ends with invalidateAll, so the first pass
 * always attaches the click listener.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.BR;
import com.obvero.rpm.R;

public class FragmentDeviceManualInputBindingImpl extends FragmentDeviceManualInputBinding implements com.obvero.rpm.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the array built by mapBindings; slots 0 and 1, the root
        // scroll view and submit, are not listed here, and the constructor clears their tags after
        // mapping.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.deviceCardView, 2);
        sViewsWithIds.put(R.id.deviceView, 3);
        sViewsWithIds.put(R.id.inputGuide, 4);
        sViewsWithIds.put(R.id.rycManualInput, 5);
        sViewsWithIds.put(R.id.ll_input_date_time, 6);
        sViewsWithIds.put(R.id.date_of_measure, 7);
        sViewsWithIds.put(R.id.tv_date, 8);
        sViewsWithIds.put(R.id.edt_date_input, 9);
        sViewsWithIds.put(R.id.calendar, 10);
        sViewsWithIds.put(R.id.time_of_measure, 11);
        sViewsWithIds.put(R.id.tv_time, 12);
        sViewsWithIds.put(R.id.edt_time_input, 13);
        sViewsWithIds.put(R.id.clock, 14);
        sViewsWithIds.put(R.id.llBottom, 15);
        sViewsWithIds.put(R.id.btnCancel, 16);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    // listeners
    private final View.OnClickListener mCallback2;

    public FragmentDeviceManualInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots cover indices 0 to 16 used below; sIncludes is null because no included layouts
        // are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentDeviceManualInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, one observable slot (index 0) used for isValidateAll;
        // each cast takes the slot given in sViewsWithIds, e.g. R.id.btnCancel was put at 16, so
        // bindings[16] becomes btnCancel.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (com.obvero.rpm.widgets.HealthDeviceWidget) bindings[3]
            , (com.obvero.rpm.widgets.CustomDateInput) bindings[9]
            , (com.obvero.rpm.widgets.CustomTimeInput) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.Button) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.submit.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.obvero.rpm.generated.callback.OnClickListener(this, 1);
        // Marks the constant bindings dirty so the first executeBindings sets the click listener
        // and evaluates the enabled state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; bit 0x4 alone still passes the 0x7 test in
                // executeBindings, so the model and LiveData are re-read as well.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a pass is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable ID 27 is recognised and is routed to setViewModel; any other ID returns
        // false with no side effects.
        if (27 == variableId) {
            setViewModel((com.obvero.rpm.ui.device_manual_input.DeviceManualInputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obvero.rpm.ui.device_manual_input.DeviceManualInputViewModel ViewModel) {
        // The field is written before the flag so the next executeBindings reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of property 27, the same ID setVariable accepts.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field, matching updateLiveDataRegistration(0, ...) in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsValidateAll((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsValidateAll(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelIsValidateAll, int fieldId) {
        // A LiveData change arrives with BR._all; setting bit 0x1 and returning true tells the
        // base class to schedule a rebind.
        if (fieldId == BR._all) {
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
        // Snapshot and clear under the lock so a change landing during this pass sets fresh bits
        // and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvero.rpm.ui.device_manual_input.DeviceManualInputViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsValidateAllGetValue = false;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelIsValidateAll = null;

        // 0x7 covers all three bits, so any change re-reads isValidateAll.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isValidateAll()
                    viewModelIsValidateAll = viewModel.isValidateAll();
                }
                // Runs even when the LiveData is null, so slot 0 always tracks whatever the
                // current model returns.
                updateLiveDataRegistration(0, viewModelIsValidateAll);


                if (viewModelIsValidateAll != null) {
                    // read viewModel.isValidateAll().getValue()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsValidateAllGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsValidateAll.getValue());
                }
        }
        // Bit 0x4 is set only by invalidateAll, so the listener is attached on the first pass and
        // after invalidations, not on every model change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.submit.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.submit.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelIsValidateAllGetValue);
        }
    }
    // callback functions
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.obvero.rpm.ui.device_manual_input.DeviceManualInputViewModel viewModel = mViewModel;



        // A click with no model set does nothing; sourceId is not consulted because submit is the
        // only callback source.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.generatePatientLong();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isValidateAll()
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
