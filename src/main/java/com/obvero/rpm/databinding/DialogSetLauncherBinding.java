/*
 * Holds typed references to the five required children of the dialog_set_launcher layout, whose
 * root is a LinearLayout. Both inflate overloads funnel into bind. bind looks up each child by
 * resource id in a fixed order, then either builds the binding or throws, naming the first id it
 * could not find. getRoot hands back that root for use as the dialog's content.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.google.android.material.button.MaterialButton;

public final class DialogSetLauncherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView animationView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonOk;

  @NonNull
  public final CheckBox cbSkipRequestAgain;

  @NonNull
  public final TextView textViewMessage;

  /**
   * Private, so instances only come from bind, after every view has been checked non-null.
   */
  private DialogSetLauncherBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView animationView, @NonNull MaterialButton buttonCancel,
      @NonNull MaterialButton buttonOk, @NonNull CheckBox cbSkipRequestAgain,
      @NonNull TextView textViewMessage) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.cbSkipRequestAgain = cbSkipRequestAgain;
    this.textViewMessage = textViewMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes can be resolved against it, but
    // attaching is left to the addView below; attachToParent true with a null parent fails there
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_set_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetLauncherBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Each null lookup breaks out of this labeled block and skips the constructor; for example,
    // with button_ok absent, animation_view and button_cancel are found, id is left at button_ok,
    // and the message names that resource.
    missingId: {
      id = R.id.animation_view;
      ImageView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      MaterialButton buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_ok;
      MaterialButton buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.cb_skip_request_again;
      CheckBox cbSkipRequestAgain = rootView.findViewById(id);
      if (cbSkipRequestAgain == null) {
        break missingId;
      }

      id = R.id.textView_message;
      TextView textViewMessage = rootView.findViewById(id);
      if (textViewMessage == null) {
        break missingId;
      }

      // The cast assumes the passed root is the layout's LinearLayout; any other view type throws
      // ClassCastException here.
      return new DialogSetLauncherBinding((LinearLayout) rootView, animationView, buttonCancel,
          buttonOk, cbSkipRequestAgain, textViewMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
