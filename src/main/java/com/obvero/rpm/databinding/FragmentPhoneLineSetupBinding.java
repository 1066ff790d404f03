/*
 * Declares the data-binding holder for the fragment_phone_line_setup layout: eleven typed view
 * references plus a view model slot, mVm, marked Bindable. The class is abstract and leaves setVm
 * to a subclass, while getVm simply reads the field. Every inflate and bind overload funnels into
 * the static helpers of ViewDataBinding with the layout id. When the caller gives no component,
 * DataBindingUtil.getDefaultComponent() is used.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.kforminput.KFormInput;
import com.obvero.rpm.R;
import com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetupViewModel;

public abstract class FragmentPhoneLineSetupBinding extends ViewDataBinding {
    @NonNull
    public final Button btnSave;
    @NonNull
    public final Button btnTestConnection;
    @NonNull
    public final ConstraintLayout ctrRoot;
    @NonNull
    public final CardView cvDevices;
    @NonNull
    public final CardView cvOverview;
    @NonNull
    public final ImageButton imbRefresh;
    @NonNull
    public final KFormInput kfiPhoneNumber;
    @NonNull
    public final RecyclerView rcvDevices;
    @NonNull
    public final Spinner spnConnectionMode;
    @NonNull
    public final SwitchCompat swEnableWiredConnection;
    @NonNull
    public final TextView tvConnectionStatus;
    /**
     * Stays null until a model is assigned, so getVm returns null before that.
     */
    @Bindable
    protected FragmentPhoneLineSetupViewModel mVm;

    protected FragmentPhoneLineSetupBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnSave, Button btnTestConnection, ConstraintLayout ctrRoot, CardView cvDevices,
            CardView cvOverview, ImageButton imbRefresh, KFormInput kfiPhoneNumber, RecyclerView rcvDevices,
            Spinner spnConnectionMode, SwitchCompat swEnableWiredConnection, TextView tvConnectionStatus) {
        // The component, root and local field count go unchanged to ViewDataBinding, and the view
        // fields are assigned only after that call.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSave = btnSave;
        this.btnTestConnection = btnTestConnection;
        this.ctrRoot = ctrRoot;
        this.cvDevices = cvDevices;
        this.cvOverview = cvOverview;
        this.imbRefresh = imbRefresh;
        this.kfiPhoneNumber = kfiPhoneNumber;
        this.rcvDevices = rcvDevices;
        this.spnConnectionMode = spnConnectionMode;
        this.swEnableWiredConnection = swEnableWiredConnection;
        this.tvConnectionStatus = tvConnectionStatus;
    }

    public abstract void setVm(@Nullable FragmentPhoneLineSetupViewModel vm);

    @Nullable
    public FragmentPhoneLineSetupViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static FragmentPhoneLineSetupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The non-deprecated overloads supply the default component, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPhoneLineSetupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot go straight to the library helper, which does the inflating and
        // any attaching for this layout id.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_phone_line_setup, root, attachToRoot,
                component);
    }

    @NonNull
    public static FragmentPhoneLineSetupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPhoneLineSetupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The explicit type argument fixes the return type of inflateInternal. A null root with
        // false attach means the layout is built detached.
        return ViewDataBinding.<FragmentPhoneLineSetupBinding>inflateInternal(inflater,
                R.layout.fragment_phone_line_setup, null, false, component);
    }

    public static FragmentPhoneLineSetupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPhoneLineSetupBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to the static bind of ViewDataBinding with this layout id. The cast is needed
        // because that helper returns the base binding type.
        return (FragmentPhoneLineSetupBinding) bind(component, view, R.layout.fragment_phone_line_setup);
    }
}
