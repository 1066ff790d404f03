/*
 * Holds direct references to the rounded progress bar layout: a ProgressTextOverlay, a ProgressBar
 * and the ConstraintLayout root. inflate builds the tree from R.layout.layout_rounded_progress_bar
 * and passes its root to bind, which looks up the two children by id and throws naming the first
 * id it cannot find.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.widgets.roundedprogressbar.ProgressTextOverlay;

public final class LayoutRoundedProgressBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressTextOverlay progressTextOverlay;

  @NonNull
  public final ProgressBar roundedProgressBar;

  @NonNull
  public final ConstraintLayout roundedProgressBarLayout;

  private LayoutRoundedProgressBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressTextOverlay progressTextOverlay, @NonNull ProgressBar roundedProgressBar,
      @NonNull ConstraintLayout roundedProgressBarLayout) {
    this.rootView = rootView;
    this.progressTextOverlay = progressTextOverlay;
    this.roundedProgressBar = roundedProgressBar;
    this.roundedProgressBarLayout = roundedProgressBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoundedProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoundedProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the parent only supplies layout params; adding happens below when
    // asked, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_rounded_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoundedProgressBarBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labelled block jumps to the throw, with id still naming the view that was
    // not found.
    missingId: {
      id = R.id.progress_text_overlay;
      ProgressTextOverlay progressTextOverlay = rootView.findViewById(id);
      if (progressTextOverlay == null) {
        break missingId;
      }

      id = R.id.rounded_progress_bar;
      ProgressBar roundedProgressBar = rootView.findViewById(id);
      if (roundedProgressBar == null) {
        break missingId;
      }

      // This field is the root itself rather than a looked-up child, so it can never be missing
      // and is the same object as rootView.
      ConstraintLayout roundedProgressBarLayout = (ConstraintLayout) rootView;

      return new LayoutRoundedProgressBarBinding((ConstraintLayout) rootView, progressTextOverlay,
          roundedProgressBar, roundedProgressBarLayout);
    }
    // getResourceName turns the int id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
