/*
 * Exposes the views of the ECG measurement layout and the view model it binds, as an abstract data
 * binding whose concrete subclass fills in the view fields and does the binding work. Callers get
 * an instance through a static inflate or bind method, which hands the layout resource to the
 * ViewDataBinding base and casts the result back to this type. The view model is kept in
 * mViewModel and read through getViewModel. setViewModel is left abstract so the subclass can mark
 * the binding dirty and schedule a rebind.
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

public abstract class FragmentMeasureEcgBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.obvero.rpm.widgets.MeasureButtonWidget buttonGroups;
    @NonNull
    public final com.obvero.rpm.widgets.ECGLineChartWithZoomControl cvChart;
    @NonNull
    public final com.google.android.material.card.MaterialCardView cvChartContainer;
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
    /**
     * Only the subclass setter writes this field, and it stays null until a view model has been
     * set, so getViewModel can return null.
     */
    @Bindable
    protected com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel mViewModel;

    /**
     * The first three arguments go straight to the ViewDataBinding base; _localFieldCount is how
     * many observable fields the subclass watches.
     */
    protected FragmentMeasureEcgBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvero.rpm.widgets.MeasureButtonWidget buttonGroups, com.obvero.rpm.widgets.ECGLineChartWithZoomControl cvChart
        , com.google.android.material.card.MaterialCardView cvChartContainer, com.obvero.rpm.widgets.HealthDeviceWidget deviceView
        , android.widget.LinearLayout linearLayout2, com.obvero.rpm.widgets.MeasureResultWidget measureDataRcv
        , com.obvero.rpm.widgets.ProgressWidget progress, com.obvero.rpm.widgets.StatusWidget tvDeviceStatus
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonGroups = buttonGroups;
        this.cvChart = cvChart;
        this.cvChartContainer = cvChartContainer;
        this.deviceView = deviceView;
        this.linearLayout2 = linearLayout2;
        this.measureDataRcv = measureDataRcv;
        this.progress = progress;
        this.tvDeviceStatus = tvDeviceStatus;
    }

    public abstract void setViewModel(@Nullable com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel viewModel);

    @Nullable
    public com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentMeasureEcgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Falls back to the default binding component from DataBindingUtil, so callers need not
        // pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMeasureEcgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // The base inflates the layout into root, adding it to root only when attachToRoot is
        // true, and builds the binding for the inflated tree.
        return ViewDataBinding.<FragmentMeasureEcgBinding>inflateInternal(inflater, R.layout.fragment_measure_ecg, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMeasureEcgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMeasureEcgBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the attaching overload with a null parent and attachToRoot false, so the
        // inflated view is left detached.
        return ViewDataBinding.<FragmentMeasureEcgBinding>inflateInternal(inflater, R.layout.fragment_measure_ecg, null, false, component);
    }

    @NonNull
    public static FragmentMeasureEcgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMeasureEcgBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of a fragment_measure_ecg tree, because the
        // base binds the view against that layout id.
        return (FragmentMeasureEcgBinding)bind(component, view, R.layout.fragment_measure_ecg);
    }
}
