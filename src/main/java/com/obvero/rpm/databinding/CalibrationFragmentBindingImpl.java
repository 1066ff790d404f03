/*
 * Connects the calibration screen's layout to a CalibrationViewModel, copying viewModel.systolic
 * and viewModel.diastolic into the two text fields and writing every edit back through the
 * matching setter. Views are found once by mapBindings into an 18-slot array, where slots 1 and 2
 * hold the systolic and diastolic fields, found by their layout tags rather than by id. Each
 * change request sets a bit in mDirtyFlags under this object's lock and schedules a pass.
 * executeBindings takes and clears the bits, pushes the model's values into the fields and, on the
 * full pass only, attaches the text watchers that feed the two inverse listeners. setViewModel
 * causes a refresh, but changes inside the model do not, because nothing is registered to observe
 * it.
 */
package com.obvero.rpm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Binding for calibration_fragment: the two blood pressure fields are bound two-way to
 * viewModel.systolic and viewModel.diastolic, whose setters run the validation the fragment observes.
 */
public class CalibrationFragmentBindingImpl extends CalibrationFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainContain, 3);
        sViewsWithIds.put(R.id.tvWatchPositionHeader, 4);
        sViewsWithIds.put(R.id.rdoWearPosition, 5);
        sViewsWithIds.put(R.id.rdoLeft, 6);
        sViewsWithIds.put(R.id.rdoRight, 7);
        sViewsWithIds.put(R.id.tvBPCalibrateHeader, 8);
        sViewsWithIds.put(R.id.rcvColors, 9);
        sViewsWithIds.put(R.id.tvBPCalibrateHeader2, 10);
        sViewsWithIds.put(R.id.tvBPCalibrateDesc, 11);
        sViewsWithIds.put(R.id.cvBloodPressureContainer, 12);
        sViewsWithIds.put(R.id.lnlBPInput, 13);
        sViewsWithIds.put(R.id.tvFillBy, 14);
        sViewsWithIds.put(R.id.validateMsg, 15);
        sViewsWithIds.put(R.id.btnCancel, 16);
        sViewsWithIds.put(R.id.btnSubmit, 17);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener edtBpDiaInverseListener = new androidx.databinding.InverseBindingListener() {
        // Runs on every text change of edtBpDia once its watcher is attached; typing 80 calls
        // setDiastolic with "8" and then with "80".
        @Override
        public void onChange() {
            // Inverse of viewModel.diastolic
            //         is viewModel.setDiastolic((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtBpDia);
            // mViewModel is read at edit time, so each edit goes to whichever model is set when
            // the user types.
            com.obvero.rpm.ui.watch_calibration.CalibrationViewModel viewModel = mViewModel;
            // Edits made while no viewModel is set are dropped.
            if (viewModel != null) {
                viewModel.setDiastolic(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener edtBpSysInverseListener = new androidx.databinding.InverseBindingListener() {
        // Same path for the systolic field: typing 120 passes "1", "12" and "120" to setSystolic
        // in turn.
        @Override
        public void onChange() {
            // Inverse of viewModel.systolic
            //         is viewModel.setSystolic((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtBpSys);
            com.obvero.rpm.ui.watch_calibration.CalibrationViewModel viewModel = mViewModel;
            // Edits made while no viewModel is set are dropped.
            if (viewModel != null) {
                viewModel.setSystolic(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public CalibrationFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots: the scroll view root in 0, the two tagged input fields in 1 and 2, and
        // the fifteen id-mapped views in 3 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private CalibrationFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields; the view model is never registered for
        // observation, so no slots are needed.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (com.google.android.material.button.MaterialButton) bindings[17]
            , (com.google.android.material.circularreveal.cardview.CircularRevealCardView) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioGroup) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[15]
            );
        // The tags on the three tagged views are cleared once mapBindings has used them to fill
        // the slots.
        this.edtBpSys.setTag(null);
        this.edtBpDia.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks a full pass as pending; that pass both fills the fields and attaches the text
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the full-rebind bit; the 0x3 mask in executeBindings
                // still matches it, so a full pass reads the model as well.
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
        // 27: viewModel
        if (27 == variableId) {
            setViewModel((com.obvero.rpm.ui.watch_calibration.CalibrationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obvero.rpm.ui.watch_calibration.CalibrationViewModel ViewModel) {
        // The field is written before the dirty bit is set, so the pass scheduled below reads the
        // new model; a null model makes that pass give both fields null text.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that viewModel changed before the pass is scheduled.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The view model is a plain ViewModel, not observable: nothing is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock, so a change that arrives during the
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSystolic = null;
        java.lang.String viewModelDiastolic = null;
        com.obvero.rpm.ui.watch_calibration.CalibrationViewModel viewModel = mViewModel;

        // Either bit selects the read, 0x1 after setViewModel and 0x2 after invalidateAll; with a
        // null model both strings stay null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.systolic
                    viewModelSystolic = viewModel.getSystolic();
                    // read viewModel.diastolic
                    viewModelDiastolic = viewModel.getDiastolic();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText leaves a field unchanged when its contents already
            // match, so a value that an edit has just written back does not reset the text being
            // typed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtBpDia, viewModelDiastolic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtBpSys, viewModelSystolic);
        }
        // The watchers that write edits back are attached once, on the full rebind.
        if ((dirtyFlags & 0x2L) != 0) {

            // With null before, on and after callbacks, the inverse listener is the only reaction
            // to an edit.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtBpDia, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtBpDiaInverseListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtBpSys, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtBpSysInverseListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
