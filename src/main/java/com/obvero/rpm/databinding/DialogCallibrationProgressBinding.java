/*
 * Binds the dialog_callibration_progress layout with plain view binding. inflate builds the view
 * tree, and bind looks up four required views by id and wraps them, together with the
 * RelativeLayout root, in a holder with final fields. bind stops at the first missing view and
 * throws a NullPointerException naming that view's resource.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.google.android.material.button.MaterialButton;

public final class DialogCallibrationProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView animationView;

  @NonNull
  public final MaterialButton buttonSkip;

  @NonNull
  public final TextView textViewCount;

  @NonNull
  public final TextView textViewMessage;

  private DialogCallibrationProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView animationView, @NonNull MaterialButton buttonSkip,
      @NonNull TextView textViewCount, @NonNull TextView textViewMessage) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.buttonSkip = buttonSkip;
    this.textViewCount = textViewCount;
    this.textViewMessage = textViewMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCallibrationProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCallibrationProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only lends layout parameters. Attaching happens below, which
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_callibration_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCallibrationProgressBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a break leaves the block, id still names the
    // missing view. For example, it holds R.id.button_skip if only the button is absent.
    missingId: {
      id = R.id.animation_view;
      ImageView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.button_skip;
      MaterialButton buttonSkip = rootView.findViewById(id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.textView_count;
      TextView textViewCount = rootView.findViewById(id);
      if (textViewCount == null) {
        break missingId;
      }

      id = R.id.textView_message;
      TextView textViewMessage = rootView.findViewById(id);
      if (textViewMessage == null) {
        break missingId;
      }

      // The cast assumes the given view is the layout's RelativeLayout root; any other type throws
      // ClassCastException.
      return new DialogCallibrationProgressBinding((RelativeLayout) rootView, animationView,
          buttonSkip, textViewCount, textViewMessage);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
