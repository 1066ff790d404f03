/*
 * Gives the change-password screen its two navigation actions, tutorial and reminder. Both
 * delegate to MainNavGraphDirections, and the private constructor stops anyone from creating an
 * instance.
 */
package com.obvero.rpm.ui.user_change_pwd;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;

public class ChangePasswordFragmentDirections {
  private ChangePasswordFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigateToTutorial() {
    return MainNavGraphDirections.actionNavigateToTutorial();
  }

  @NonNull
  public static NavDirections actionNavigationToReminder() {
    return MainNavGraphDirections.actionNavigationToReminder();
  }
}
