/*
 * Holds direct references to the children of the measurement progress layout so callers skip
 * repeated lookups. inflate builds the tree from R.layout.layout_meausre_progress, optionally adds
 * it to a parent, and hands the root to bind. bind looks up each of the seven required children by
 * id and only builds the holder when all are present, otherwise it throws naming the first id it
 * could not find. The root must be a LinearLayout because bind casts it.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class LayoutMeausreProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout llDurationInfo;

  @NonNull
  public final ConstraintLayout llProgressFrame;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final SwitchMaterial swContinuousMeasurement;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvProcess;

  @NonNull
  public final TextView tvTitle;

  private LayoutMeausreProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout llDurationInfo, @NonNull ConstraintLayout llProgressFrame,
      @NonNull LinearProgressIndicator progressBar,
      @NonNull SwitchMaterial swContinuousMeasurement, @NonNull TextView tvDuration,
      @NonNull TextView tvProcess, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llDurationInfo = llDurationInfo;
    this.llProgressFrame = llProgressFrame;
    this.progressBar = progressBar;
    this.swContinuousMeasurement = swContinuousMeasurement;
    this.tvDuration = tvDuration;
    this.tvProcess = tvProcess;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMeausreProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params declared on the root in XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMeausreProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding by hand lets the parent supply layout params while the
    // returned view stays the layout root; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.layout_meausre_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMeausreProgressBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was missing.
    int id;
    // Any break leaves this labelled block, skipping the return and falling through to the throw.
    missingId: {
      id = R.id.llDurationInfo;
      ConstraintLayout llDurationInfo = rootView.findViewById(id);
      if (llDurationInfo == null) {
        break missingId;
      }

      id = R.id.llProgressFrame;
      ConstraintLayout llProgressFrame = rootView.findViewById(id);
      if (llProgressFrame == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swContinuousMeasurement;
      SwitchMaterial swContinuousMeasurement = rootView.findViewById(id);
      if (swContinuousMeasurement == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvProcess;
      TextView tvProcess = rootView.findViewById(id);
      if (tvProcess == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LayoutMeausreProgressBinding((LinearLayout) rootView, llDurationInfo,
          llProgressFrame, progressBar, swContinuousMeasurement, tvDuration, tvProcess, tvTitle);
    }
    // getResourceName turns the int id into its package:type/name form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
