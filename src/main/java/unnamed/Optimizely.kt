package unnamed

import android.os.Bundle

/**
 * Stand-in for the experimentation client of the card-reader SDK's analytics (not in the tree,
 * no registry serves it): one tracker that is both the SDK's event analytics and its remote
 * configuration. The SDK binds its own stub to it, which records nothing.
 */
interface Optimizely : OptimizelyAnalytics, OptimizelyRemoteConfig {
    override fun setUserID(userId: String?)

    fun setUserProperty(name: String, value: String?)

    fun setUserProperties(properties: Bundle)

    fun setCurrentScreen(screenName: String)

    fun setCurrentScreen(screenName: String, properties: Bundle?)

    fun setSuperProperties(properties: Bundle)

    fun flush()

    fun fetch(cacheExpiration: Long)

    fun trackEvent(eventName: String, properties: Bundle?)

    fun cachedStringForIdentifier(identifier: String): String?

    fun clearCache()

    fun cachedBoolForIdentifier(identifier: String): Boolean

    fun cachedDoubleForIdentifier(identifier: String): Double?

    fun cachedLongForIdentifier(identifier: String): Long?

    fun stringForIdentifier(identifier: String): String?

    fun boolForIdentifier(identifier: String): Boolean

    fun doubleForIdentifier(identifier: String): Double?

    fun longForIdentifier(identifier: String): Long?

    var isEnabled: Boolean
}
