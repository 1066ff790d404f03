/*
 * Wraps the activity_view_pager layout: a LinearLayout root holding a ViewPager2, a circles
 * container and a bottom bar with prev, next, skip and done controls. bind looks up seven required
 * children by id in a fixed order and returns a holder only when every one is found. Otherwise it
 * throws a NullPointerException carrying the first missing id's resource name. inflate builds the
 * view tree from the layout and passes it to bind.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.obvero.rpm.R;

public final class ActivityViewPagerBinding implements ViewBinding {
    public final LinearLayout circles;
    public final Button done;
    public final ImageButton next;
    public final ViewPager2 pager;
    public final ImageButton prev;
    public final RelativeLayout rltBottomOperation;
    private final LinearLayout rootView;
    public final Button skip;

    private ActivityViewPagerBinding(LinearLayout rootView, LinearLayout circles, Button done, ImageButton next, ViewPager2 pager, ImageButton prev, RelativeLayout rltBottomOperation, Button skip) {
        this.rootView = rootView;
        this.circles = circles;
        this.done = done;
        this.next = next;
        this.pager = pager;
        this.prev = prev;
        this.rltBottomOperation = rltBottomOperation;
        this.skip = skip;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityViewPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityViewPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; addView below requires it to be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_view_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityViewPagerBinding bind(View rootView) {
        // Each nested level sets id before its lookup, so leaving the nesting at any depth leaves
        // id pointing at the view that was not found. Example: if circles, done, next and pager
        // exist but prev does not, id is R.id.prev and the message names that resource.
        int id = R.id.circles;
        LinearLayout circles = (LinearLayout) rootView.findViewById(R.id.circles);
        if (circles != null) {
            id = R.id.done;
            Button done = (Button) rootView.findViewById(R.id.done);
            if (done != null) {
                id = R.id.next;
                ImageButton next = (ImageButton) rootView.findViewById(R.id.next);
                if (next != null) {
                    id = R.id.pager;
                    ViewPager2 pager = (ViewPager2) rootView.findViewById(R.id.pager);
                    if (pager != null) {
                        id = R.id.prev;
                        ImageButton prev = (ImageButton) rootView.findViewById(R.id.prev);
                        if (prev != null) {
                            id = R.id.rltBottomOperation;
                            RelativeLayout rltBottomOperation = (RelativeLayout) rootView.findViewById(R.id.rltBottomOperation);
                            if (rltBottomOperation != null) {
                                id = R.id.skip;
                                Button skip = (Button) rootView.findViewById(R.id.skip);
                                if (skip != null) {
                                    // Innermost branch, reached only when all seven children are
                                    // non-null; the root cast requires a LinearLayout.
                                    return new ActivityViewPagerBinding((LinearLayout) rootView, circles, done, next, pager, prev, rltBottomOperation, skip);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
