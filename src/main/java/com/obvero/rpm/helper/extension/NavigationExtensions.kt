/*
 * Navigation calls that silently do nothing when the controller is not where the caller expects.
 */
package com.obvero.rpm.helper.extension

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDirections

fun NavController.safeNavigate(direction: NavDirections) {
    // Navigates only if the current destination defines this direction's action.
    currentDestination?.getAction(direction.actionId)?.run { navigate(direction) }
}

fun NavController.safeNavigate(currentDestinationId: Int, id: Int, args: Bundle? = null) {
    currentDestination?.run {
        // Skipped when the current destination's id differs from the expected one.
        if (currentDestinationId == this.id) {
            navigate(id, args)
        }
    }
}
