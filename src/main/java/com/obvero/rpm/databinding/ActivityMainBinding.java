/*
 * Wraps the activity_main layout: its root, a nav host container and a bottom navigation bar. bind
 * reuses the root as container, then looks up nav_host_fragment and nav_view in that order. It
 * returns a holder only when both are found; otherwise it throws a NullPointerException naming the
 * first missing id. inflate builds the view tree and passes it to bind.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
    public final ConstraintLayout container;
    public final FragmentContainerView navHostFragment;
    public final BottomNavigationView navView;
    private final ConstraintLayout rootView;

    private ActivityMainBinding(ConstraintLayout rootView, ConstraintLayout container, FragmentContainerView navHostFragment, BottomNavigationView navView) {
        this.rootView = rootView;
        this.container = container;
        this.navHostFragment = navHostFragment;
        this.navView = navView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // Because addView is called on parent, parent must be non-null whenever attachToParent is
        // true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        ConstraintLayout container = (ConstraintLayout) rootView;
        // id tracks the lookup in progress so the shared error path after the nested ifs can name
        // it. For example, a found nav host with a missing nav_view leaves id at R.id.nav_view.
        int id = R.id.nav_host_fragment;
        FragmentContainerView navHostFragment = (FragmentContainerView) rootView.findViewById(R.id.nav_host_fragment);
        if (navHostFragment != null) {
            id = R.id.nav_view;
            BottomNavigationView navView = (BottomNavigationView) rootView.findViewById(R.id.nav_view);
            if (navView != null) {
                return new ActivityMainBinding((ConstraintLayout) rootView, container, navHostFragment, navView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
