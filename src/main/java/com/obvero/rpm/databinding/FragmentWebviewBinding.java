/*
 * Gives typed access to the views of the fragment_webview layout: a ConstraintLayout root holding
 * a ProgressBar, a status TextView and a WebView. Both inflate overloads inflate the layout and
 * then hand the resulting view to bind, and bind can also be called on a view that is already
 * inflated. bind looks up each child by id in a fixed order and throws a NullPointerException
 * naming the first id it cannot find, so any binding it returns has every field set.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pgbLoading;

  @NonNull
  public final TextView tvWebViewStatus;

  @NonNull
  public final WebView wvContent;

  private FragmentWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar pgbLoading, @NonNull TextView tvWebViewStatus,
      @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.pgbLoading = pgbLoading;
    this.tvWebViewStatus = tvWebViewStatus;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means parent only supplies layout params here; the view is
    // added to parent afterwards only when attachToParent is true, so that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name
    int id;
    // The labelled block lets each failed lookup jump straight to the error report below with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.pgbLoading;
      ProgressBar pgbLoading = rootView.findViewById(id);
      if (pgbLoading == null) {
        break missingId;
      }

      id = R.id.tvWebViewStatus;
      TextView tvWebViewStatus = rootView.findViewById(id);
      if (tvWebViewStatus == null) {
        break missingId;
      }

      id = R.id.wvContent;
      WebView wvContent = rootView.findViewById(id);
      if (wvContent == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FragmentWebviewBinding((ConstraintLayout) rootView, pgbLoading, tvWebViewStatus,
          wvContent);
    }
    // Reached only through a break. For example, if wvContent is absent, id is still
    // R.id.wvContent and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
