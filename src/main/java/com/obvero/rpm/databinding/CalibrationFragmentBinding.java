/*
 * Data-binding holder for the calibration_fragment layout. It keeps final references to the
 * edtBpSys and edtBpDia text inputs, the rdoLeft and rdoRight radio buttons in rdoWearPosition,
 * the rcvColors list, header texts and the cancel and submit buttons, plus a bindable
 * CalibrationViewModel. The class is abstract and leaves setViewModel to a concrete subclass,
 * which the inflate and bind helpers obtain through ViewDataBinding and cast to this type.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated ones,
 * so every inflate and bind path ends in the same framework call with this layout's id.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.watch_calibration.CalibrationViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.circularreveal.cardview.CircularRevealCardView;
import com.google.android.material.textfield.TextInputEditText;

public abstract class CalibrationFragmentBinding extends ViewDataBinding {
    public final MaterialButton btnCancel;
    public final MaterialButton btnSubmit;
    public final CircularRevealCardView cvBloodPressureContainer;
    public final TextInputEditText edtBpDia;
    public final TextInputEditText edtBpSys;
    public final LinearLayout lnlBPInput;
    public final ConstraintLayout mainContain;
    @Bindable
    protected CalibrationViewModel mViewModel;
    public final RecyclerView rcvColors;
    public final RadioButton rdoLeft;
    public final RadioButton rdoRight;
    public final RadioGroup rdoWearPosition;
    public final TextView tvBPCalibrateDesc;
    public final TextView tvBPCalibrateHeader;
    public final TextView tvBPCalibrateHeader2;
    public final TextView tvFillBy;
    public final TextView tvWatchPositionHeader;
    public final TextView validateMsg;

    /**
     * Protected, so only a subclass can construct it. _bindingComponent, _root and
     * _localFieldCount go straight to ViewDataBinding, and the view arguments are stored as given.
     */
    protected CalibrationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton btnCancel, MaterialButton btnSubmit, CircularRevealCardView cvBloodPressureContainer, TextInputEditText edtBpDia, TextInputEditText edtBpSys, LinearLayout lnlBPInput, ConstraintLayout mainContain, RecyclerView rcvColors, RadioButton rdoLeft, RadioButton rdoRight, RadioGroup rdoWearPosition, TextView tvBPCalibrateDesc, TextView tvBPCalibrateHeader, TextView tvBPCalibrateHeader2, TextView tvFillBy, TextView tvWatchPositionHeader, TextView validateMsg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnSubmit = btnSubmit;
        this.cvBloodPressureContainer = cvBloodPressureContainer;
        this.edtBpDia = edtBpDia;
        this.edtBpSys = edtBpSys;
        this.lnlBPInput = lnlBPInput;
        this.mainContain = mainContain;
        this.rcvColors = rcvColors;
        this.rdoLeft = rdoLeft;
        this.rdoRight = rdoRight;
        this.rdoWearPosition = rdoWearPosition;
        this.tvBPCalibrateDesc = tvBPCalibrateDesc;
        this.tvBPCalibrateHeader = tvBPCalibrateHeader;
        this.tvBPCalibrateHeader2 = tvBPCalibrateHeader2;
        this.tvFillBy = tvFillBy;
        this.tvWatchPositionHeader = tvWatchPositionHeader;
        this.validateMsg = validateMsg;
    }

    /**
     * Left abstract, so its effect on mViewModel and on the views depends on the concrete
     * subclass.
     */
    public abstract void setViewModel(CalibrationViewModel viewModel);

    /**
     * Returns the field as it is, which is null unless something has assigned it.
     */
    public CalibrationViewModel getViewModel() {
        return this.mViewModel;
    }

    public static CalibrationFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CalibrationFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast relies on inflateInternal returning the binding for
        // R.layout.calibration_fragment.
        return (CalibrationFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.calibration_fragment, root, attachToRoot, component);
    }

    public static CalibrationFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CalibrationFragmentBinding inflate(LayoutInflater inflater, Object component) {
        // No parent and no attach, so the root comes back detached for the caller to place.
        return (CalibrationFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.calibration_fragment, null, false, component);
    }

    public static CalibrationFragmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CalibrationFragmentBinding bind(View view, Object component) {
        // Gets the binding from ViewDataBinding's static bind, keyed by the layout id, then
        // narrows it to this type.
        return (CalibrationFragmentBinding) bind(component, view, R.layout.calibration_fragment);
    }
}
