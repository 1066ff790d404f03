/*
 * Wraps the activity_empty layout, whose LinearLayout root holds one FrameLayout with id fragment.
 * inflate passes the new view to bind, which throws a NullPointerException naming that id if the
 * FrameLayout is absent.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class ActivityEmptyBinding implements ViewBinding {
    public final FrameLayout fragment;
    private final LinearLayout rootView;

    private ActivityEmptyBinding(LinearLayout rootView, FrameLayout fragment) {
        this.rootView = rootView;
        this.fragment = fragment;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityEmptyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Here the parent only supplies layout params. It must be non-null when attachToParent is
        // true, because addView is then called on it.
        View root = inflater.inflate(R.layout.activity_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityEmptyBinding bind(View rootView) {
        FrameLayout fragment = (FrameLayout) rootView.findViewById(R.id.fragment);
        if (fragment == null) {
            String missingId = rootView.getResources().getResourceName(R.id.fragment);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the layout's root to be a LinearLayout; otherwise it throws
        // ClassCastException.
        return new ActivityEmptyBinding((LinearLayout) rootView, fragment);
    }
}
