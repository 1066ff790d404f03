/*
 * View binding for fragment_report_problems, whose root must be a ConstraintLayout. inflate always
 * inflates without attaching and adds the root to the parent itself when asked. bind then looks up
 * the three required views by ID. The labeled block missingId sends each failed lookup to one
 * error path, which names the resource of the ID tried last.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class FragmentReportProblemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSendReport;

  @NonNull
  public final Button btnSubmitReport;

  @NonNull
  public final TextView tvReportLogs;

  private FragmentReportProblemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSendReport, @NonNull Button btnSubmitReport,
      @NonNull TextView tvReportLogs) {
    this.rootView = rootView;
    this.btnSendReport = btnSendReport;
    this.btnSubmitReport = btnSubmitReport;
    this.tvReportLogs = tvReportLogs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportProblemsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportProblemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters from the parent without
    // attaching. A true attachToParent therefore needs a non-null parent, because addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.fragment_report_problems, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportProblemsBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id still holding the ID that failed; only a
    // complete set reaches the return.
    missingId: {
      id = R.id.btnSendReport;
      Button btnSendReport = rootView.findViewById(id);
      if (btnSendReport == null) {
        break missingId;
      }

      id = R.id.btnSubmitReport;
      Button btnSubmitReport = rootView.findViewById(id);
      if (btnSubmitReport == null) {
        break missingId;
      }

      id = R.id.tvReportLogs;
      TextView tvReportLogs = rootView.findViewById(id);
      if (tvReportLogs == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentReportProblemsBinding((ConstraintLayout) rootView, btnSendReport,
          btnSubmitReport, tvReportLogs);
    }
    // If btnSubmitReport is missing, for example, id still equals R.id.btnSubmitReport, and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
