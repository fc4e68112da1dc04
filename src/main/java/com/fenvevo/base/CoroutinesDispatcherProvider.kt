/*
 * Gives injectable access to the main, IO and default coroutine dispatchers through open
 * properties that subclasses can override.
 */
package com.fenvevo.base

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

open class CoroutinesDispatcherProvider @Inject constructor() {

    /**
     * Immediate skips re-dispatching when the caller is already on the main thread.
     */
    open val main: CoroutineDispatcher = Dispatchers.Main.immediate
    open val io: CoroutineDispatcher = Dispatchers.IO
    open val default = Dispatchers.Default
}
