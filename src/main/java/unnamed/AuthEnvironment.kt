package unnamed

/**
 * The sign-in server of the SDK's identity library (stand-in, see AuthRequestProvider): the
 * address its sign-in requests go to.
 */
data class AuthEnvironment(val authUrl: String)
