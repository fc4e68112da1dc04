package unnamed

/**
 * What a sign-in request of the SDK's identity library (stand-in, see AuthRequestProvider) ended
 * with.
 */
interface AuthRequestResult

/** The stub provider's answer to every request: it failed with [exception]. */
class StubFailure(val exception: Exception) : AuthRequestResult

/** The failure of a request sent to the stub provider, which signs no one in. */
class StubException : Exception("No sign-in provider: requests to the stub always fail")
