/*
 * Returns a lazy ViewBinding that is inflated from the activity's layoutInflater on first access,
 * without locking.
 */
package com.fenvevo.base.common.extensions

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import unnamed.BaseActivity

fun <T : ViewBinding> BaseActivity.viewBinding(bindingInflater: (LayoutInflater) -> T) =
    lazy(LazyThreadSafetyMode.NONE) {
        bindingInflater.invoke(layoutInflater)
    }
