/*
 * Launches a suspend block, with the ViewModel as receiver, in viewModelScope.
 */
package com.fenvevo.base.common.extensions

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel

fun <T : ViewModel> T.launch(block: suspend T.() -> Unit) {
    viewModelScope.launch {
        block()
    }
}
