/*
 * Gives typed access to a constraint layout holding an ECG line chart, its title text and two
 * floating zoom buttons. inflate builds the layout and passes it to bind, which looks up the four
 * children by id and throws naming the first one missing. No listeners are attached here, so
 * wiring the buttons to the chart is left to whoever holds the binding.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.widgets.ECGLineChart;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LayoutEcgWithZoomControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnZoomIn;

  @NonNull
  public final FloatingActionButton btnZoomOut;

  @NonNull
  public final ECGLineChart ecgLineChart;

  @NonNull
  public final TextView tvNameChart;

  private LayoutEcgWithZoomControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnZoomIn, @NonNull FloatingActionButton btnZoomOut,
      @NonNull ECGLineChart ecgLineChart, @NonNull TextView tvNameChart) {
    this.rootView = rootView;
    this.btnZoomIn = btnZoomIn;
    this.btnZoomOut = btnZoomOut;
    this.ecgLineChart = ecgLineChart;
    this.tvNameChart = tvNameChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEcgWithZoomControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEcgWithZoomControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added only when attachToParent is true, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.layout_ecg_with_zoom_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEcgWithZoomControlBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up, so on a break the exception names the right one; the
    // order checked is zoom in, zoom out, chart, then title.
    missingId: {
      id = R.id.btnZoomIn;
      FloatingActionButton btnZoomIn = rootView.findViewById(id);
      if (btnZoomIn == null) {
        break missingId;
      }

      id = R.id.btnZoomOut;
      FloatingActionButton btnZoomOut = rootView.findViewById(id);
      if (btnZoomOut == null) {
        break missingId;
      }

      id = R.id.ecgLineChart;
      ECGLineChart ecgLineChart = rootView.findViewById(id);
      if (ecgLineChart == null) {
        break missingId;
      }

      id = R.id.tvNameChart;
      TextView tvNameChart = rootView.findViewById(id);
      if (tvNameChart == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here; any other root type fails at this cast even
      // when all four children were found.
      return new LayoutEcgWithZoomControlBinding((ConstraintLayout) rootView, btnZoomIn, btnZoomOut,
          ecgLineChart, tvNameChart);
    }
    // getResourceName resolves the id recorded before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
