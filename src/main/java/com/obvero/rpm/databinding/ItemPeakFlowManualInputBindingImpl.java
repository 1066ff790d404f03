/*
 * Binds a ValidatePeakFlow model two ways to the five text inputs of a peak-flow entry row.
 * executeBindings copies the model's fvc, fev1, fev6, pef and fef2575 strings into the edit
 * fields, and five InverseBindingListeners write each edited text back through the matching
 * setter. All of this runs off the shared mDirtyFlags word. setValidateModel and
 * onChangeValidateModel OR in single bits, and invalidateAll sets bit 0x40. executeBindings takes
 * and clears the word under the object lock, then updates only the fields whose bits are set. The
 * text watchers are attached only on a pass that carries bit 0x40, which the constructor's
 * invalidateAll call guarantees for the first pass.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.device_manual_input.adapter.ValidatePeakFlow;

public class ItemPeakFlowManualInputBindingImpl extends ItemPeakFlowManualInputBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills: slots 6 to 25 are
        // views this binding only exposes. Slot 0 (the root) and slots 1 to 5 (the five edit
        // fields) are not listed here, and the constructor clears their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_input_holder, 6);
        sViewsWithIds.put(R.id.ll_line_1, 7);
        sViewsWithIds.put(R.id.ll_fvc, 8);
        sViewsWithIds.put(R.id.fvc_unitText, 9);
        sViewsWithIds.put(R.id.fvc_optional, 10);
        sViewsWithIds.put(R.id.ll_fev1, 11);
        sViewsWithIds.put(R.id.fev1_unitText, 12);
        sViewsWithIds.put(R.id.fev1_optional, 13);
        sViewsWithIds.put(R.id.ll_line_2, 14);
        sViewsWithIds.put(R.id.ll_fev6, 15);
        sViewsWithIds.put(R.id.fev6_unitText, 16);
        sViewsWithIds.put(R.id.fev6_optional, 17);
        sViewsWithIds.put(R.id.ll_pef, 18);
        sViewsWithIds.put(R.id.pef_unitText, 19);
        sViewsWithIds.put(R.id.pef_optional, 20);
        sViewsWithIds.put(R.id.ll_line_3, 21);
        sViewsWithIds.put(R.id.ll_fef2575, 22);
        sViewsWithIds.put(R.id.fef2575_unitText, 23);
        sViewsWithIds.put(R.id.fef2575_optional, 24);
        sViewsWithIds.put(R.id.validateMsg, 25);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers: push edited text back into the model
    private InverseBindingListener edtFef2575androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(edtFef2575);
            // Copies the model into a local first, so a setValidateModel call between the null
            // check and the setter cannot make this call land on a null reference.
            ValidatePeakFlow validateModel = mValidateModel;
            // With no model bound, the typed text is kept only in the view and nothing is stored.
            if (validateModel != null) {
                validateModel.setFef2575(text);
            }
        }
    };
    /**
     * Same pattern as the fef2575 listener: reads edtFev1 and stores the text with setFev1.
     */
    private InverseBindingListener edtFev1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(edtFev1);
            ValidatePeakFlow validateModel = mValidateModel;
            if (validateModel != null) {
                validateModel.setFev1(text);
            }
        }
    };
    /**
     * Same pattern: reads edtFev6 and stores the text with setFev6.
     */
    private InverseBindingListener edtFev6androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(edtFev6);
            ValidatePeakFlow validateModel = mValidateModel;
            if (validateModel != null) {
                validateModel.setFev6(text);
            }
        }
    };
    /**
     * Same pattern: reads edtFvc and stores the text with setFvc.
     */
    private InverseBindingListener edtFvcandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(edtFvc);
            ValidatePeakFlow validateModel = mValidateModel;
            if (validateModel != null) {
                validateModel.setFvc(text);
            }
        }
    };
    /**
     * Same pattern: reads edtPef and stores the text with setPef.
     */
    private InverseBindingListener edtPefandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(edtPef);
            ValidatePeakFlow validateModel = mValidateModel;
            if (validateModel != null) {
                validateModel.setPef(text);
            }
        }
    };

    public ItemPeakFlowManualInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 26 slots, indexes 0 to 25, which is one more than the highest index
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ItemPeakFlowManualInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because only the model is observed, as field 0,
        // matching updateRegistration(0, …) and case 0 in onFieldChange; the bindings indexes must
        // line up with the superclass parameter order, for example bindings[5] is the first edit
        // field.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[25]
            );
        // Clears the tags of the five edit fields and, below, of the root once the bindings array
        // has been filled.
        this.edtFef2575.setTag(null);
        this.edtFev1.setTag(null);
        this.edtFev6.setTag(null);
        this.edtFvc.setTag(null);
        this.edtPef.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates this binding object with the root view.
        setRootTag(root);
        // Schedules the first pass with bit 0x40, so the text watchers are installed and all five
        // fields are filled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than ORing loses nothing: 0x40 is in every mask that
                // executeBindings tests (0x7f, 0x61, 0x40, 0x45, 0x49, 0x43, 0x51), so this one
                // bit refreshes everything.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet been applied by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 25 is accepted, and the cast throws ClassCastException if an object of
        // another type is passed for it; any other id returns false and changes nothing.
        if (25 == variableId) {
            setValidateModel((com.obvero.rpm.ui.device_manual_input.adapter.ValidatePeakFlow) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setValidateModel(@Nullable com.obvero.rpm.ui.device_manual_input.adapter.ValidatePeakFlow ValidateModel) {
        // Moves the change listener from the previous model to this one, so its property changes
        // reach onFieldChange as local field 0.
        updateRegistration(0, ValidateModel);
        this.mValidateModel = ValidateModel;
        synchronized(this) {
            // Bit 0x1 is in all five text masks, so a new model re-reads and rewrites every field.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 25 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the model, is registered, so every other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeValidateModel((com.obvero.rpm.ui.device_manual_input.adapter.ValidatePeakFlow) object, fieldId);
        }
        return false;
    }
    private boolean onChangeValidateModel(com.obvero.rpm.ui.device_manual_input.adapter.ValidatePeakFlow ValidateModel, int fieldId) {
        // fieldId 0 means the whole model changed and sets 0x1. Each other id sets one bit. For
        // example, fieldId 9 sets 0x2, which executeBindings tests with 0x43, so only edtFvc is
        // read and rewritten. An unknown id returns false and triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the snapshot and zeroing it under the lock means a change that arrives during
            // this pass sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String validateModelPef = null;
        java.lang.String validateModelFvc = null;
        java.lang.String validateModelFev6 = null;
        java.lang.String validateModelFef2575 = null;
        java.lang.String validateModelFev1 = null;
        // The model is read once into a local. If it is null, all five strings stay null and each
        // affected field is given null text.
        com.obvero.rpm.ui.device_manual_input.adapter.ValidatePeakFlow validateModel = mValidateModel;

        if ((dirtyFlags & 0x7fL) != 0) {


            // Each getter runs only when its own bit, the model bit 0x1 or the full-refresh bit
            // 0x40 is set. For example, dirty 0x10 (pef changed) reads only getPef, and only
            // edtPef is rewritten below.
            if (((dirtyFlags & 0x51L) != 0)) {
                    if (validateModel != null) {
                        // read validateModel.pef
                        validateModelPef = validateModel.getPef();
                    }
            }
            if (((dirtyFlags & 0x43L) != 0)) {
                    if (validateModel != null) {
                        // read validateModel.fvc
                        validateModelFvc = validateModel.getFvc();
                    }
            }
            if (((dirtyFlags & 0x61L) != 0)) {
                    if (validateModel != null) {
                        // read validateModel.fef2575
                        validateModelFef2575 = validateModel.getFef2575();
                    }
            }
            if (((dirtyFlags & 0x49L) != 0)) {
                    if (validateModel != null) {
                        // read validateModel.fev6
                        validateModelFev6 = validateModel.getFev6();
                    }
            }
            if (((dirtyFlags & 0x45L) != 0)) {
                    if (validateModel != null) {
                        // read validateModel.fev1
                        validateModelFev1 = validateModel.getFev1();
                    }
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtFef2575, validateModelFef2575);
        }
        // Watchers are attached only on full-refresh passes from invalidateAll. A later
        // setValidateModel does not reattach them, and it does not need to, because each listener
        // reads mValidateModel when it fires.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtFef2575, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtFef2575androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtFev1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtFev1androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtFev6, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtFev6androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtFvc, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtFvcandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtPef, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtPefandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtFev1, validateModelFev1);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtFev6, validateModelFev6);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtFvc, validateModelFvc);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtPef, validateModelPef);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): validateModel
        flag 1 (0x2L): validateModel.fvc
        flag 2 (0x4L): validateModel.fev1
        flag 3 (0x8L): validateModel.fev6
        flag 4 (0x10L): validateModel.pef
        flag 5 (0x20L): validateModel.fef2575
        flag 6 (0x40L): null
    flag mapping end*/
}
