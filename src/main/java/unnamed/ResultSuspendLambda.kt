package unnamed

import java.util.concurrent.atomic.AtomicBoolean

// Sends Unit and turns a failed send into a closed result instead of rethrowing.
internal fun SuspendSender.sendUnitCatching(): suspend LaunchScope.() -> SendResult = {
    val result = runCatching { send(Unit) }
    SendResult(if (result.isFailure) ClosedResult(result.exceptionOrNull()) else Unit)
}

/**
 * Each result's guard flag is set to true after the call, so callers can see the function has run
 * for it.
 */
internal fun applyFunction(function: SuspendFunction): suspend (ScopeValue) -> ScopeValue = { value ->
    val call = function(value)
    (call.guard.flag as AtomicBoolean).set(true)
    call
}
