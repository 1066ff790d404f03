/*
 * Binds the connect-screen layout: two text views, a loading image and a content WebView under a
 * ConstraintLayout root. The inflate overloads inflate detached, optionally add the root to the
 * parent and pass it to bind, which checks the four views in order and stops at the first absent
 * one, naming it in a NullPointerException.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class FragmentDexcomConnectBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind's cast requires the root to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final ImageView vLoading;

  @NonNull
  public final WebView wvContent;

  private FragmentDexcomConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvMessage, @NonNull TextView tvStatus, @NonNull ImageView vLoading,
      @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.tvStatus = tvStatus;
    this.vLoading = vLoading;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDexcomConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: nothing is attached and the root is returned as inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDexcomConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dexcom_connect, parent, false);
    // Attaching happens by hand after a detached inflate, so a null parent with attachToParent
    // true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDexcomConnectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and id always holds the ID being searched; e.g. if tvMessage and
    // tvStatus resolve but vLoading does not, the message names vLoading.
    missingId: {
      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.vLoading;
      ImageView vLoading = rootView.findViewById(id);
      if (vLoading == null) {
        break missingId;
      }

      id = R.id.wvContent;
      WebView wvContent = rootView.findViewById(id);
      if (wvContent == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view.
      return new FragmentDexcomConnectBinding((ConstraintLayout) rootView, tvMessage, tvStatus,
          vLoading, wvContent);
    }
    // Converts the numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
