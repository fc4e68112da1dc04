package unnamed

/**
 * Stand-in for the card-reader SDK's identity library (not in the tree, no registry serves it):
 * the sign-in request provider the SDK's login screens and models are handed. Its only
 * implementation here is the SDK's own stub, which never signs in. Kotlin, because that stub
 * overrides suspend functions and a property.
 */
interface AuthRequestProvider {
    suspend fun login(authRequestConfig: AuthRequestConfig): AuthRequestResult

    suspend fun migrate(authRequestConfig: AuthRequestConfig, legacyLoginData: LegacyLoginData?): AuthRequestResult

    fun initCallerActivity(activity: BaseActivity)

    fun clear()

    fun getCachedToken(): String?

    val isAuthorized: Boolean
}
