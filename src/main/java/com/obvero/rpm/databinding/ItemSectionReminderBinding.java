/*
 * Holds the views of the item_section_reminder layout: a LinearLayout root with a title TextView
 * and a RecyclerView. inflate builds the tree and hands it to bind, which looks up each required
 * child and either returns the holder or throws naming the first missing id.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class ItemSectionReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final RecyclerView recyclerViewList;

  private ItemSectionReminderBinding(@NonNull LinearLayout rootView, @NonNull TextView itemTitle,
      @NonNull RecyclerView recyclerViewList) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
    this.recyclerViewList = recyclerViewList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSectionReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_section_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionReminderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that finds nothing stores its id and breaks out of this block, skipping the
    // return. Lookups run in field order, so with both views absent only itemTitle is reported.
    missingId: {
      TextView itemTitle = rootView.findViewById(R.id.itemTitle);
      if (itemTitle == null) {
        id = R.id.itemTitle;
        break missingId;
      }

      RecyclerView recyclerViewList = rootView.findViewById(R.id.recycler_view_list);
      if (recyclerViewList == null) {
        id = R.id.recycler_view_list;
        break missingId;
      }

      return new ItemSectionReminderBinding((LinearLayout) rootView, itemTitle, recyclerViewList);
    }
    // Reached only after a break, so id is always assigned here; the numeric id is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
