package com.fenvevo.base.common.util

import java.util.concurrent.CancellationException

/**
 * Emulates [kotlin.runCatching] by using [Result.success] or [Result.failure].
 * Except this function correctly rethrows [CancellationException].
 *
 * When possible, always use this function instead of [kotlin.runCatching],
 * in order to support exceptions from suspendable functions.
 */
suspend inline fun <T, R> T.runCatchingCoroutine(block: suspend T.() -> R): Result<R> =
    try {
        // Exceptions are rethrown only for this CancellationException type, so coroutine
        // cancellation still propagates.
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
