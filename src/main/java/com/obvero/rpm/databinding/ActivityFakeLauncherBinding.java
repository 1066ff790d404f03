/*
 * Wraps the activity_fake_launcher layout, which has no child views looked up by id. bind uses the
 * passed view as both the root and the activityFakeLauncher2 field. inflate builds the view and
 * passes it to bind, as the other holders do.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

import java.util.Objects;

public final class ActivityFakeLauncherBinding implements ViewBinding {
    /**
     * Always the same object as rootView, since bind passes one cast reference for both.
     */
    public final ConstraintLayout activityFakeLauncher2;
    private final ConstraintLayout rootView;

    private ActivityFakeLauncherBinding(ConstraintLayout rootView, ConstraintLayout activityFakeLauncher2) {
        this.rootView = rootView;
        this.activityFakeLauncher2 = activityFakeLauncher2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityFakeLauncherBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFakeLauncherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_fake_launcher, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityFakeLauncherBinding bind(View rootView) {
        // A null view fails here, before the cast, with a NullPointerException whose message is
        // rootView.
        Objects.requireNonNull(rootView, "rootView");
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        return new ActivityFakeLauncherBinding(constraintLayout, constraintLayout);
    }
}
