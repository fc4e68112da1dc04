/*
 * Navigates with NavDirections only when the current destination declares the action, so stale
 * directions are dropped instead of throwing. The action is then resolved against the top
 * back-stack entry, or against the graph when the stack is empty. The action's default arguments
 * are merged with the caller's, and the call either pops to the action's popUpTo target or
 * navigates to the resolved node.
 */
package com.fenvevo.base.common.extensions

import android.os.Bundle
import unnamed.ExceptionUtils
import unnamed.NavAction
import com.fenvevo.base.common.extensions.NavController
import unnamed.NavDestination
import unnamed.NavDirections
import unnamed.NavOptions

/**
 * A safe navigation method which verifies if [NavDirections.getActionId] belongs to
 * [NavController.currentDestination]. In case the [NavDirections] we want to navigate to does
 * not match the [NavController.currentDestination], we will ignore the request to prevent
 * [IllegalArgumentException] being thrown.
 */
fun NavController.navigateSafe(direction: NavDirections) {
    // A null action covers both a missing current destination and an id the destination does not
    // declare; the whole call then does nothing.
    val action = currentDestination?.getAction(direction.actionId)

    if (action != null) {
        val resId = direction.actionId
        val args = direction.arguments
        var finalArgs: Bundle? = null
        val context = context
        val currentDestination = (if (backQueue.isEmpty()) currentGraph else backQueue.last().destination)
            ?: run {
                ExceptionUtils.report("no current navigation node")
                return
            }

        var finalNavOptions: NavOptions? = null
        // When this lookup fails, resId is treated as a direct destination id.
        var navAction: NavAction? = currentDestination.getAction(resId)
        var destId = resId
        if (navAction != null) {
            finalNavOptions = navAction.navOptions
            destId = navAction.destinationId
            val navActionArgs = navAction.defaultArguments
            if (navActionArgs != null) {
                finalArgs = Bundle()
                finalArgs.putAll(navActionArgs)
            }
        }
        // Caller arguments are added after the action defaults, so a key present in both takes the
        // caller's value. For example, default count=1 and caller count=3 give 3.
        if (args != null) {
            if (finalArgs == null) {
                finalArgs = Bundle()
            }
            finalArgs.putAll(args)
        }
        // An action with destination 0 and a popUpTo target only pops the back stack. Listeners
        // are notified only if something was popped.
        if (destId == 0 && finalNavOptions != null && finalNavOptions.popUpTo != -1) {
            if (popBackStack(
                    finalNavOptions.popUpTo,
                    finalNavOptions.isPopUpToInclusive,
                    false
                )
            ) {
                this.dispatchOnDestinationChanged()
            }
            return
        }
        if (destId != 0) {
            var node: NavDestination? = findDestination(destId)
            if (node == null) {
                val dest = NavDestination.getDisplayName(context, destId)
                if (navAction != null) {
                    throw IllegalArgumentException(
                        "Navigation destination $dest referenced from action " +
                            NavDestination.getDisplayName(context, resId) + " cannot be found " +
                            "from the current destination $currentDestination"
                    )
                } else {
                    throw IllegalArgumentException(
                        "Navigation action/destination $dest cannot be found from the current destination $currentDestination"
                    )
                }
            }

            navigate(node, finalArgs, finalNavOptions)
        } else {
            throw IllegalArgumentException("Destination id == 0 can only be used in conjunction with a valid navOptions.popUpTo")
        }
    }
}
