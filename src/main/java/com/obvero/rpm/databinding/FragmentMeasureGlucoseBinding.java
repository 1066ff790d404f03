/*
 * Exposes the views of the glucose measurement layout, including the glucose state text, together
 * with the glucose view model they bind to. The class is abstract: a concrete subclass supplies
 * the views and implements setViewModel, while this type only stores them and hands out instances.
 * Every inflate and bind path ends in the ViewDataBinding base with the fragment_measure_glucose
 * layout id, and the result is cast back to this type.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public abstract class FragmentMeasureGlucoseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.obvero.rpm.widgets.MeasureButtonWidget buttonGroups;
    @NonNull
    public final com.obvero.rpm.widgets.HealthDeviceWidget deviceView;
    @NonNull
    public final android.widget.LinearLayout linearLayout2;
    @NonNull
    public final com.obvero.rpm.widgets.MeasureResultWidget measureDataRcv;
    @NonNull
    public final com.obvero.rpm.widgets.ProgressWidget progress;
    @NonNull
    public final com.obvero.rpm.widgets.StatusWidget tvDeviceStatus;
    @NonNull
    public final android.widget.TextView tvGlucoseState;
    /**
     * Null until the subclass setter runs; getViewModel returns whatever was stored last,
     * including null.
     */
    @Bindable
    protected com.obvero.rpm.ui.measure_glucose.MeasureGlucoseViewModel mViewModel;

    /**
     * Takes the views in a fixed order that the subclass must match when it picks them from its
     * bindings array.
     */
    protected FragmentMeasureGlucoseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvero.rpm.widgets.MeasureButtonWidget buttonGroups, com.obvero.rpm.widgets.HealthDeviceWidget deviceView
        , android.widget.LinearLayout linearLayout2, com.obvero.rpm.widgets.MeasureResultWidget measureDataRcv
        , com.obvero.rpm.widgets.ProgressWidget progress, com.obvero.rpm.widgets.StatusWidget tvDeviceStatus
        , android.widget.TextView tvGlucoseState
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonGroups = buttonGroups;
        this.deviceView = deviceView;
        this.linearLayout2 = linearLayout2;
        this.measureDataRcv = measureDataRcv;
        this.progress = progress;
        this.tvDeviceStatus = tvDeviceStatus;
        this.tvGlucoseState = tvGlucoseState;
    }

    public abstract void setViewModel(@Nullable com.obvero.rpm.ui.measure_glucose.MeasureGlucoseViewModel viewModel);

    @Nullable
    public com.obvero.rpm.ui.measure_glucose.MeasureGlucoseViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentMeasureGlucoseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // The default component from DataBindingUtil is used when the caller supplies none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMeasureGlucoseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // Inflation and attachment to root are done by the base, and attachToRoot decides whether
        // the new tree is added to root.
        return ViewDataBinding.<FragmentMeasureGlucoseBinding>inflateInternal(inflater, R.layout.fragment_measure_glucose, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMeasureGlucoseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMeasureGlucoseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing a null root with attachToRoot false means the view is only inflated, never
        // attached.
        return ViewDataBinding.<FragmentMeasureGlucoseBinding>inflateInternal(inflater, R.layout.fragment_measure_glucose, null, false, component);
    }

    @NonNull
    public static FragmentMeasureGlucoseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMeasureGlucoseBinding bind(@NonNull View view, @Nullable Object component) {
        // Casting is valid only for a view inflated from fragment_measure_glucose, the layout id
        // passed to the base.
        return (FragmentMeasureGlucoseBinding)bind(component, view, R.layout.fragment_measure_glucose);
    }
}
