/*
 * Offers static factories that build argument-free navigation directions, each carrying only one
 * action id from R.id.
 */
package com.obvero.rpm;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class MainNavGraphDirections {
    private MainNavGraphDirections() {
    }

    public static NavDirections actionNavigateToTutorial() {
        return new ActionOnlyNavDirections(R.id.action_navigate_to_tutorial);
    }

    public static NavDirections actionNavigationToReminder() {
        return new ActionOnlyNavDirections(R.id.action_navigation_to_reminder);
    }
}
