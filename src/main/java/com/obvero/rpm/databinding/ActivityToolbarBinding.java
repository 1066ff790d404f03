/*
 * Wraps the activity_toolbar layout, a ConstraintLayout root with one required FrameLayout child
 * whose id is fragment. inflate passes the new view to bind, which throws a NullPointerException
 * naming that id if the child is absent.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class ActivityToolbarBinding implements ViewBinding {
    public final FrameLayout fragment;
    private final ConstraintLayout rootView;

    private ActivityToolbarBinding(ConstraintLayout rootView, FrameLayout fragment) {
        this.rootView = rootView;
        this.fragment = fragment;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets parent supply layout params. The addView
        // below then attaches only on request, so parent must be non-null in that case.
        View root = inflater.inflate(R.layout.activity_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityToolbarBinding bind(View rootView) {
        FrameLayout fragment = (FrameLayout) rootView.findViewById(R.id.fragment);
        if (fragment == null) {
            String missingId = rootView.getResources().getResourceName(R.id.fragment);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        return new ActivityToolbarBinding((ConstraintLayout) rootView, fragment);
    }
}
