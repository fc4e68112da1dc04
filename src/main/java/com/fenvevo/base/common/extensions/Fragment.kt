/*
 * Fragment extensions: a coroutine scope bound to the view lifecycle, and an up-navigation
 * routine. The routine first finds a navigation controller by walking parent fragments for a
 * NavHostFragment, then falls back to the view and a dialog's window. With one destination on the
 * back stack, it either replays the launching deep link's destinations or targets the first
 * enclosing graph not started by the current path, sends the built intent and finishes the
 * activity. Otherwise it pops the current destination. Any path that does not return ends by
 * finishing the activity.
 */
package com.fenvevo.base.common.extensions

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import unnamed.DeepLinkEntry
import unnamed.ExceptionUtils
import com.fenvevo.base.common.extensions.NavController
import unnamed.NavControllerFinder
import unnamed.NavDeepLinkBuilder
import unnamed.NavDeepLinkRequest
import unnamed.NavGraph
import unnamed.NavHostFragment

/**
 * Coroutines launched here are cancelled when the view is destroyed rather than the fragment, and
 * the scope can only be read while a view exists.
 */
val Fragment.viewScope: CoroutineScope
    get() = viewLifecycleOwner.lifecycleScope

/**
 * A convenience method to navigate up in the navigation graph. In case this Fragment is the
 * starting destination of the current graph we will finish this Activity. [navigateUpOrFinish] also
 * assures to build exactly the same backstack which [NavController] would build when opening this
 * Fragment via deepLink.
 * Use this method when you expect that this Fragment may be reached via both, in-app navigation
 * and deepLink.
 *
 * @return true if on up navigation was performed successfully and false if it failed.
 */
fun Fragment.navigateUpOrFinish(): Boolean {
    // A detached fragment has no activity or fragment managers to navigate with.
    if (!isAdded) {
        return false
    }

    // search the parents for a NavHostFragment first, then fall back to the view or the dialog window
    var parentFragment: Fragment? = this
    var parentNavController: NavController? = null
    while (parentFragment != null) {
        if (parentFragment is NavHostFragment) {
            parentNavController = parentFragment.navController as NavController
            break
        }
        // A fragment in the chain whose own manager's primary navigation fragment is a host also
        // resolves the controller.
        val primaryNavigationFragment = parentFragment.parentFragmentManager.primaryNavigationFragment
        if (primaryNavigationFragment is NavHostFragment) {
            parentNavController = primaryNavigationFragment.navController as NavController
            break
        }
        parentFragment = parentFragment.parentFragment
    }
    // The fallbacks run only when no host was found: first the fragment's view, then a dialog
    // fragment's window decor view. Otherwise the problem is reported and false is returned.
    val navController = parentNavController
        ?: view?.let { NavControllerFinder.find(it) }
        ?: (this as? DialogFragment)?.dialog?.window?.decorView?.let {
            NavControllerFinder.find(it)
        }
        ?: run {
            ExceptionUtils.report("Fragment $this does not have a NavController set")
            return false
        }
    val activity = navController.activity

    // handle deep links
    if (navController.destinationCountOnBackStack == 1) {
        // With only one destination on the back stack there is nothing to pop. The deep-link id
        // array in the launching intent's extras marks an activity started from a deep link.
        val launchedFromDeepLink = activity?.intent?.extras?.getIntArray(
            "android-support-nav:controller:deepLinkIds"
        ) != null
        if (launchedFromDeepLink) {
            // When deep linking is disabled, this branch falls through to finishing the activity.
            if (navController.enableDeepLink) {
                // if the click was intercepted by the deep link mechanism, navigate and end this activity ...
                val deepLinkIntent = activity!!.intent
                val deepLinkExtras = deepLinkIntent.extras!!
                val deepLinkIds =
                    deepLinkExtras.getIntArray("android-support-nav:controller:deepLinkIds")!!.toList()
                val deepLinkArgs =
                    deepLinkExtras.getParcelableArrayList<Bundle?>("android-support-nav:controller:deepLinkArgs")
                val firstDestination = deepLinkIds.first()
                val argsFirstDestinationId = deepLinkArgs?.first()
                if (deepLinkIds.isNotEmpty()) {
                    // a graph is resolved down to its start destination
                    val currentDestination =
                        NavController.findDestinationInGraph(navController.graph, firstDestination)
                    // For a graph, start destinations are followed down through nested graphs to
                    // the first non-graph node. For example, graph A starting at graph B, which
                    // starts at fragment C, yields C's id.
                    var identicalFirstDestination =
                        if (currentDestination is NavGraph) {
                            generateSequence(
                                currentDestination.findNode(currentDestination.startDestId, true)
                            ) {
                                if (it is NavGraph) it.findNode(it.startDestId, true) else null
                            }.last().id
                        } else {
                            firstDestination
                        }
                    // The deep-link stack is rebuilt only when the current destination is that
                    // first deep-link destination; otherwise the activity is finished below.
                    if (navController.currentDestination != null &&
                        identicalFirstDestination == navController.currentDestination!!.id
                    ) {
                        val args = NavDeepLinkBuilder(navController)
                        val extras =
                            bundleOf("android-support-nav:controller:deepLinkIntent" to deepLinkIntent)
                        val deepLinkExtra =
                            deepLinkExtras.getBundle("android-support-nav:controller:deepLinkExtras")
                        if (deepLinkExtra != null) {
                            extras.putAll(deepLinkExtra)
                        }
                        args.intent.putExtra("android-support-nav:controller:deepLinkExtras", extras)
                        // Each deep-link id is paired with the argument bundle at the same index,
                        // which keeps the original back stack order.
                        deepLinkIds.forEachIndexed { index, destinationId ->
                            val arguments: Bundle? = deepLinkArgs?.get(index)
                            args.destinations.add(DeepLinkEntry(destinationId, arguments))
                            if (args.graph != null) {
                                args.addParents()
                            }
                        }
                        // Sending the rebuilt stack and closing this activity reproduces the stack
                        // a deep link would create.
                        args.build().send()
                        activity.finish()
                        return true
                    }
                }
            }
        } else {
            // offer app internal up navigation
            var deepLinkId = navController.currentDestination!!.id
            // Walks up the parents until one whose start destination is not the child on the path.
            // For example, with current C in graph G starting at C, inside root R starting at X,
            // G's start matches, so R is the target.
            var host = navController.currentDestination!!.parent
            while (host != null) {
                if (host.startDestId != deepLinkId) {
                    val extras = Bundle()
                    // Only an intent carrying a data URI is forwarded, with the matching deep
                    // link's arguments merged in together with their defaults.
                    if (activity != null && activity.intent != null && activity.intent.data != null) {
                        extras.putParcelable("android-support-nav:controller:deepLinkIntent", activity.intent)
                        val destination = navController.currentGraph!!
                            .findDeepLink(NavDeepLinkRequest(activity.intent!!))
                        if (destination != null) {
                            val matchingArgs = destination.key.addDefaults(destination.extras)
                            extras.putAll(matchingArgs)
                        }
                    }
                    val args = NavDeepLinkBuilder(navController)
                    // Clearing leaves the target graph as the only entry before its parents are
                    // added.
                    args.destinations.clear()
                    args.destinations.add(DeepLinkEntry(host.id, null))
                    if (args.graph != null) {
                        args.addParents()
                    }
                    args.intent.putExtra("android-support-nav:controller:deepLinkExtras", extras)
                    args.build().send()
                    if (activity != null) {
                        activity.finish()
                    }
                    return true
                }
                deepLinkId = host.id
                host = host.parent
            }
        }
    } else if (navController.backQueue.isNotEmpty()) {
        // regular up navigation by popping the current destination
        if (navController.popBackStack(navController.currentDestination!!.id, true, false) &&
            navController.dispatchOnDestinationChanged()
        ) {
            // Success needs both the pop and the destination-change dispatch to report true.
            return true
        }
    }

    // Reached whenever no earlier path returned, for example with an empty back queue or a failed
    // pop.
    requireActivity().finish()
    return true
}
