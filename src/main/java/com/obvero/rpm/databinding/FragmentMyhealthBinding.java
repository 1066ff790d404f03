/*
 * Gives typed access to the my-health layout, a ConstraintLayout that holds a WebView, a loading
 * ProgressBar and a status TextView. inflate builds the layout without attaching it, adds it to
 * the parent only when asked, and then passes the root to bind. bind looks up the three views by
 * id in a fixed order and throws NullPointerException naming the first one that is missing.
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

public final class FragmentMyhealthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pgbLoading;

  @NonNull
  public final TextView tvWebViewStatus;

  @NonNull
  public final WebView wvContent;

  /**
   * Private so every instance comes from bind, with all three views found.
   */
  private FragmentMyhealthBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentMyhealthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyhealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind casts, not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_myhealth, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyhealthBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one ends the lookup.
    int id;
    // Each failed lookup breaks out with id still set to the view that was not found.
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

      // rootView must be the ConstraintLayout root of fragment_myhealth; any other view type makes
      // this cast throw ClassCastException.
      return new FragmentMyhealthBinding((ConstraintLayout) rootView, pgbLoading, tvWebViewStatus,
          wvContent);
    }
    // For example, a layout without wvContent reaches this line with id = R.id.wvContent, and the
    // message ends in id/wvContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
