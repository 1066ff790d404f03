/*
 * Gives the update-profile screen the two main-graph actions, delegating to
 * MainNavGraphDirections, so it uses the same action ids as the profile screen.
 */
package com.obvero.rpm.ui.profile_update;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;

public class UpdateProfileFragmentDirections {
  private UpdateProfileFragmentDirections() {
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
