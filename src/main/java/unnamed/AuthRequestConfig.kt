package unnamed

import android.net.Uri

/**
 * A sign-in request of the SDK's identity library (stand-in, see AuthRequestProvider): the client,
 * where the answer comes back, the scopes asked for, the extra request parameters, and whether the
 * sign-in page opens in a trusted web activity.
 */
data class AuthRequestConfig(
    val clientId: String,
    val redirectUri: Uri,
    val scopes: List<String>,
    val additionalParameters: Map<String, String>,
    val showTrustedWebActivity: Boolean,
)
