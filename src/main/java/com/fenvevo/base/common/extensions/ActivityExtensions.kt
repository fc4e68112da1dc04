/*
 * Kotlin extensions for activities and lifecycle owners. They lazily read intent extras, look up a
 * navigation controller from a host fragment by container id, forward LiveData emissions to a
 * lambda, and restart an activity with a new intent.
 */
package com.fenvevo.base.common.extensions

import android.app.Activity
import android.content.Intent
import androidx.annotation.IdRes
import androidx.lifecycle.LiveData
import unnamed.BaseActivity
import unnamed.ExceptionUtils
import androidx.lifecycle.LifecycleOwner
import com.fenvevo.base.common.extensions.NavController
import unnamed.NavHostFragment

/**
 * The read happens on first access, so the delegate can be declared before the activity's intent
 * is available.
 */
inline fun <reified T> Activity.extra(key: String) = lazy {
    intent.extras?.get(key) as T
}

fun BaseActivity.getNavController(@IdRes id: Int): NavController? {
    val navHostFragment = supportFragmentManager.findFragmentById(id) as NavHostFragment
    return navHostFragment.navController
        ?: run {
            ExceptionUtils.report("NavController is not available before onCreate()")
            null
        }
}


inline fun <reified T> LifecycleOwner.observe(
    liveData: LiveData<T>,
    noinline callback: (T) -> Unit
) {
    liveData.observe(this) { callback(it) }
}

fun Activity.recreateWithIntent(
    intent: Intent,
    overrideTransition: Boolean = true
) {
    finish()
    startActivity(intent)
    if (overrideTransition) {
        overridePendingTransition(0, 0)
    }
}
