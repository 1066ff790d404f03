/*
 * Implements two-way text binding between edtBpSys and edtBpDia and the systolic and diastolic
 * String properties of a ValidateBloodPressure. Shared state is the mDirtyFlags bitmask, always
 * touched under synchronized(this): 0x1 means the model was set or changed as a whole, 0x2 means
 * systolic changed, 0x4 means diastolic changed, and 0x8 means a full invalidation.
 * setValidateModel, onFieldChange and invalidateAll only set bits and request a rebind.
 * executeBindings later takes and clears the bits and writes just the affected values into the
 * views. Going the other way, the two inverse listeners copy typed text back into the model.
 */
package com.obvero.rpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public class ItemBloodPressureManualInputBindingImpl extends ItemBloodPressureManualInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding expressions are located by id through this map into slots 3 to 7
        // of the eight-slot bindings array; slot 0 is the root and slots 1 and 2 are the edit
        // texts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 3);
        sViewsWithIds.put(R.id.unitText, 4);
        sViewsWithIds.put(R.id.optional, 5);
        sViewsWithIds.put(R.id.inputHolder, 6);
        sViewsWithIds.put(R.id.validateMsg, 7);
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener edtBpDiaInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of validateModel.diastolic
            //         is validateModel.setDiastolic((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtBpDia);
            boolean validateModelJavaLangObjectNull = false;
            com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure validateModel = mValidateModel;
            validateModelJavaLangObjectNull = (validateModel) != (null);
            if (validateModelJavaLangObjectNull) {



                validateModel.setDiastolic(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Systolic counterpart of the listener above, reading from edtBpSys.
     */
    private androidx.databinding.InverseBindingListener edtBpSysInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of validateModel.systolic
            //         is validateModel.setSystolic((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtBpSys);
            boolean validateModelJavaLangObjectNull = false;
            com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure validateModel = mValidateModel;
            validateModelJavaLangObjectNull = (validateModel) != (null);
            if (validateModelJavaLangObjectNull) {



                validateModel.setSystolic(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with 0x8.
     */
    private long mDirtyFlags = -1;
    public ItemBloodPressureManualInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count: the root, the two edit texts and the five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private  ItemBloodPressureManualInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, namely the validateModel that setValidateModel
        // registers in slot 0; note that edtBpDia comes from slot 2 and edtBpSys from slot 1.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        this.edtBpDia.setTag(null);
        this.edtBpSys.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Ensures the first executeBindings attaches both text watchers and fills both fields from
        // the model, which is null at this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment can drop pending bits without loss, because 0x8 is part of
                // every mask executeBindings tests, so every binding runs.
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
        // 25: validateModel
        if (25 == variableId) {
            setValidateModel((com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setValidateModel(@Nullable com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure ValidateModel) {
        // Points observer slot 0 at the new model so its property notifications reach
        // onFieldChange.
        updateRegistration(0, ValidateModel);
        this.mValidateModel = ValidateModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding know validateModel changed before the rebind is
        // scheduled.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, so any other id returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeValidateModel((com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure) object, fieldId);
        }
        return false;
    }
    private boolean onChangeValidateModel(com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure ValidateModel, int fieldId) {
        // 0: whole object, 21: systolic, 2: diastolic
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class the change matters and a rebind should follow.
            return true;
        }
        else if (fieldId == 21) {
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
            // Copying and clearing under the lock means changes that arrive while views are
            // updating set fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String validateModelDiastolic = null;
        java.lang.String validateModelSystolic = null;
        com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure validateModel = mValidateModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is 0x1|0x2|0x8, so systolic is read again only after a model change, a systolic
            // change or a full invalidation; a diastolic-only change (0x4) skips it.
            if (((dirtyFlags & 0xbL) != 0)) {
                    if (validateModel != null) {
                        // read validateModel.systolic
                        validateModelSystolic = validateModel.getSystolic();
                    }
            }
            // 0xd is 0x1|0x4|0x8, the diastolic counterpart of the check above.
            if (((dirtyFlags & 0xdL) != 0)) {
                    if (validateModel != null) {
                        // read validateModel.diastolic
                        validateModelDiastolic = validateModel.getDiastolic();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // When no model is set, validateModelDiastolic stays null and that null is what
            // setText receives.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtBpDia, validateModelDiastolic);
        }
        // The listeners are fixed fields, so they are attached only on a full invalidation rather
        // than on every property change.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtBpDia, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtBpDiaInverseListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtBpSys, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtBpSysInverseListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtBpSys, validateModelSystolic);
        }
    }
}
