/*
 * Keeps the two blood pressure fields in step with an observable ValidateBloodPressure in both
 * directions. setValidateModel registers on the model in local slot 0. The model's property
 * notifications then come back through onFieldChange and onChangeValidateModel, which turn them
 * into dirty bits. An edit in either field travels the other way, through a text watcher and an
 * inverse listener into the model's setter. executeBindings snapshots the bits and applies masks
 * so that a systolic change rewrites only edtBpSys and a diastolic change only edtBpDia, while a
 * new model or a full pass rewrites both; viewModel is only stored and never causes a pass.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for calibration_spo2_fragment: the two blood pressure fields are bound two-way to
 * validateModel; viewModel is stored only, no expression reads it.
 */
public class CalibrationSpo2FragmentBindingImpl extends CalibrationSpo2FragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.indicator, 3);
        sViewsWithIds.put(R.id.bpMsg, 4);
        sViewsWithIds.put(R.id.validateMsg, 5);
        sViewsWithIds.put(R.id.btnAdd, 6);
        sViewsWithIds.put(R.id.rycCalibration, 7);
        sViewsWithIds.put(R.id.btnSubmit, 8);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener edtBpDiaInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of validateModel.diastolic
            //         is validateModel.setDiastolic((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtBpDia);
            // The model is read at edit time, so each edit calls setDiastolic on whichever model
            // is set at that moment.
            com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure validateModel = mValidateModel;
            // Edits made while no validateModel is set are dropped.
            if (validateModel != null) {
                validateModel.setDiastolic(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener edtBpSysInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of validateModel.systolic
            //         is validateModel.setSystolic((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtBpSys);
            com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure validateModel = mValidateModel;
            // Edits made while no validateModel is set are dropped.
            if (validateModel != null) {
                validateModel.setSystolic(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public CalibrationSpo2FragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the scroll view root in 0, the systolic and diastolic fields found by tag in
        // 1 and 2, and the six id-mapped views in 3 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CalibrationSpo2FragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, slot 0, which holds the registration for validateModel.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.obvero.rpm.ui.custom.CustomProcessIndicator) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.edtBpSys.setTag(null);
        this.edtBpDia.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit alone is enough, because masks 0xb and 0xd both include 0x8.
                mDirtyFlags = 0x8L;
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
        // 25: validateModel, 27: viewModel
        if (25 == variableId) {
            setValidateModel((com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure) variable);
        }
        else if (27 == variableId) {
            setViewModel((com.obvero.rpm.ui.calib_input_bp.CalibrationSPO2ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setValidateModel(@Nullable com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure ValidateModel) {
        // Listens to the new model's property changes and drops the old model's.
        updateRegistration(0, ValidateModel);
        // Together with bit 0x1, assigning the field makes the next pass read both properties of
        // the new model; a null model gives both fields null text.
        this.mValidateModel = ValidateModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.obvero.rpm.ui.calib_input_bp.CalibrationSPO2ViewModel ViewModel) {
        // Sets no dirty bit, sends no notification and schedules no rebind, because no expression
        // reads viewModel.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeValidateModel((com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true makes the base class schedule a pass; ids other than 0, 21 and 2 return false
     * and leave the flags alone.
     */
    private boolean onChangeValidateModel(com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure ValidateModel, int fieldId) {
        // 0: whole object, 21: systolic, 2: diastolic
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            // Example: a systolic notification sets 0x2; in executeBindings 0x2 & 0xb is non-zero
            // but 0x2 & 0xd is zero, so only edtBpSys is rewritten.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the bits under the lock means a notification that arrives
            // mid-pass sets fresh bits and triggers another pass.
            mDirtyFlags = 0;
        }
        java.lang.String validateModelDiastolic = null;
        java.lang.String validateModelSystolic = null;
        com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure validateModel = mValidateModel;

        // 0xf matches any bit; 0xb is model, systolic and full pass; 0xd is model, diastolic and
        // full pass.
        if ((dirtyFlags & 0xfL) != 0) {

            if (((dirtyFlags & 0xbL) != 0)) {
                    // With a null model the strings stay null, and the selected fields receive
                    // null text.
                    if (validateModel != null) {
                        // read validateModel.systolic
                        validateModelSystolic = validateModel.getSystolic();
                    }
            }
            if (((dirtyFlags & 0xdL) != 0)) {
                    if (validateModel != null) {
                        // read validateModel.diastolic
                        validateModelDiastolic = validateModel.getDiastolic();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtBpDia, validateModelDiastolic);
        }
        // Watchers are attached only on a full pass, which first happens because the constructor
        // calls invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtBpDia, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtBpDiaInverseListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtBpSys, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtBpSysInverseListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtBpSys, validateModelSystolic);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): validateModel
        flag 1 (0x2L): validateModel.systolic
        flag 2 (0x4L): validateModel.diastolic
        flag 3 (0x8L): null
    flag mapping end*/
}
