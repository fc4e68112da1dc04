package unnamed

/**
 * What a sign-in request of the SDK's identity library (stand-in, see AuthRequestProvider) ended
 * with.
 */
interface AuthRequestResult

/** The kinds of result the SDK's login screens tell apart: nothing yet, failed, signed in. */
sealed class AuthRequestState : AuthRequestResult {
    object Idle : AuthRequestState()
    open class Failure(val exception: Exception) : AuthRequestState()
    object Success : AuthRequestState()
}

/** The stub provider's answer to every request: it failed with [exception]. */
class StubFailure(exception: Exception) : AuthRequestState.Failure(exception)

/** The failure of a request sent to the stub provider, which signs no one in. */
class StubException : Exception("No sign-in provider: requests to the stub always fail")
