/*
 * Wraps the activity_forgot_pwd layout. bind uses the ConstraintLayout root as both rootView and
 * container and looks up one required FragmentContainerView by nav_host_fragment. inflate passes
 * the new view to bind, and a missing nav host makes bind throw a NullPointerException carrying
 * that id's resource name.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class ActivityForgotPwdBinding implements ViewBinding {
    /**
     * Not a separate child: bind assigns the root itself, so container and getRoot return the same
     * view.
     */
    public final ConstraintLayout container;
    public final FragmentContainerView navHostFragment;
    private final ConstraintLayout rootView;

    private ActivityForgotPwdBinding(ConstraintLayout rootView, ConstraintLayout container, FragmentContainerView navHostFragment) {
        this.rootView = rootView;
        this.container = container;
        this.navHostFragment = navHostFragment;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityForgotPwdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityForgotPwdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. When attachToParent is true it must be
        // non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_forgot_pwd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityForgotPwdBinding bind(View rootView) {
        // The cast runs before the lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException even when the nav host exists.
        ConstraintLayout container = (ConstraintLayout) rootView;
        FragmentContainerView navHostFragment = (FragmentContainerView) rootView.findViewById(R.id.nav_host_fragment);
        if (navHostFragment == null) {
            String missingId = rootView.getResources().getResourceName(R.id.nav_host_fragment);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ActivityForgotPwdBinding((ConstraintLayout) rootView, container, navHostFragment);
    }
}
