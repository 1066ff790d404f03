/*
 * Data-binding holder for the activity_dmp layout that exposes its nav host container.
 * ViewDataBinding.inflateInternal and the static bind return the binding instance, and the casts
 * narrow it to this type. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its deprecated counterpart, so both paths end in the
 * same inflate or bind call.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.obvero.rpm.R;

public abstract class ActivityDmpBinding extends ViewDataBinding {
    public final FragmentContainerView navHostFragment;

    /**
     * Protected because instances come from the data-binding framework; _localFieldCount is passed
     * to ViewDataBinding unchanged.
     */
    protected ActivityDmpBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView navHostFragment) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navHostFragment = navHostFragment;
    }

    public static ActivityDmpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityDmpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ActivityDmpBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_dmp, root, attachToRoot, component);
    }

    public static ActivityDmpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityDmpBinding inflate(LayoutInflater inflater, Object component) {
        // No parent and no attach, so the returned root is detached.
        return (ActivityDmpBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_dmp, null, false, component);
    }

    public static ActivityDmpBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityDmpBinding bind(View view, Object component) {
        return (ActivityDmpBinding) bind(component, view, R.layout.activity_dmp);
    }
}
