/*
 * Builds the navigation action that leads from the reminder screen to reminder creation, carrying
 * no arguments.
 */
package com.obvero.rpm.ui.reminder;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obvero.rpm.R;

public class ReminderFragmentDirections {
  /**
   * Private constructor keeps the class from being instantiated, since it only holds a static
   * method.
   */
  private ReminderFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionReminderToCreate() {
    return new ActionOnlyNavDirections(R.id.action_reminder_to_create);
  }
}
