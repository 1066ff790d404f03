/*
 * Declares the binding type for the fragment_kyc_input_fullname layout. It holds final references
 * to the status card, the two name inputs with their containers and labels, the warning text and
 * the Next button, plus the bound AuthenticateViewModel. The static inflate and bind methods
 * create an instance from that layout through ViewDataBinding, and a subclass must supply
 * setViewModel and the actual binding logic.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public abstract class FragmentKycInputFullnameBinding extends ViewDataBinding {
    @NonNull
    public final MaterialCardView cardStatus;
    @NonNull
    public final ConstraintLayout csFirstName;
    @NonNull
    public final ConstraintLayout csLastName;
    @NonNull
    public final TextInputEditText edtFirstName;
    @NonNull
    public final TextInputEditText edtLastName;
    @NonNull
    public final Button next;
    @NonNull
    public final TextView tvFirstNameLabel;
    @NonNull
    public final TextView tvLastNameLabel;
    @NonNull
    public final TextView tvWarningInfo;
    @Bindable
    protected AuthenticateViewModel mViewModel;

    /**
     * _localFieldCount sizes the base class's table of observed objects; the view arguments must
     * arrive in the order of the layout's fields.
     */
    protected FragmentKycInputFullnameBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialCardView cardStatus, ConstraintLayout csFirstName, ConstraintLayout csLastName,
            TextInputEditText edtFirstName, TextInputEditText edtLastName, Button next, TextView tvFirstNameLabel,
            TextView tvLastNameLabel, TextView tvWarningInfo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardStatus = cardStatus;
        this.csFirstName = csFirstName;
        this.csLastName = csLastName;
        this.edtFirstName = edtFirstName;
        this.edtLastName = edtLastName;
        this.next = next;
        this.tvFirstNameLabel = tvFirstNameLabel;
        this.tvLastNameLabel = tvLastNameLabel;
        this.tvWarningInfo = tvWarningInfo;
    }

    public abstract void setViewModel(AuthenticateViewModel viewModel);

    public AuthenticateViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Passes the app's default DataBindingComponent, which is null if none has been set.
     */
    public static FragmentKycInputFullnameBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentKycInputFullnameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object component) {
        return (FragmentKycInputFullnameBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_kyc_input_fullname, root, attachToRoot, component);
    }

    public static FragmentKycInputFullnameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and never attaches, so the caller must add the returned root view
     * itself.
     */
    @Deprecated
    @NonNull
    public static FragmentKycInputFullnameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (FragmentKycInputFullnameBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_kyc_input_fullname,
                null, false, component);
    }

    public static FragmentKycInputFullnameBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Looks up or creates the binding for a view that must be the root of this layout, then casts
     * the result to this type.
     */
    @Deprecated
    @Nullable
    public static FragmentKycInputFullnameBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentKycInputFullnameBinding) bind(component, view, R.layout.fragment_kyc_input_fullname);
    }
}
