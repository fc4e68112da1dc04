package unnamed

/**
 * Why a sign-in through the SDK's identity library (stand-in, see AuthRequestProvider) failed, as
 * its login screens report it: a throwable, so an authorization start can fail with it.
 */
sealed class LoginFlowError : Throwable() {
    object Unknown : LoginFlowError()

    object MissingToken : LoginFlowError()

    object IoError : LoginFlowError()
}
