/*
 * Holds typed references to the views of the fragment_agentweb layout. The inflate overloads build
 * the view tree with the inflater and then hand the root to bind, which looks up each child by id
 * and passes the found views to the private constructor. The root LinearLayout itself is stored
 * twice, as rootView and as linearLayout.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class FragmentAgentwebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView animLoading;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout wvContent;

  private FragmentAgentwebBinding(@NonNull LinearLayout rootView, @NonNull ImageView animLoading,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout wvContent) {
    this.rootView = rootView;
    this.animLoading = animLoading;
    this.linearLayout = linearLayout;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgentwebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgentwebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root rather than the parent.
    // When attachToParent is true the root is added by hand on the next lines, so parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_agentweb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgentwebBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    missingId: {
      id = R.id.animLoading;
      ImageView animLoading = rootView.findViewById(id);
      if (animLoading == null) {
        break missingId;
      }

      // There is no lookup here: the root is cast directly, so a root that is not a LinearLayout
      // fails with a ClassCastException.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.wvContent;
      LinearLayout wvContent = rootView.findViewById(id);
      if (wvContent == null) {
        break missingId;
      }

      return new FragmentAgentwebBinding((LinearLayout) rootView, animLoading, linearLayout,
          wvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
