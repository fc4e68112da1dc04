package unnamed

import android.os.Bundle

/**
 * Stand-in for the experimentation client of the card-reader SDK's analytics (not in the tree,
 * no registry serves it): one tracker that is both the SDK's event analytics and its remote
 * configuration. The SDK binds its own stub to it, which records nothing.
 */
interface Optimizely : OptimizelyAnalytics, OptimizelyRemoteConfig {
    override fun setUserID(userId: String?)

    override fun setUserProperty(name: String, value: String?)

    override fun setUserProperties(properties: Bundle)

    override fun setCurrentScreen(screenName: String)

    override fun setCurrentScreen(screenName: String, properties: Bundle?)

    override fun setSuperProperties(properties: Bundle)

    override fun flush()

    fun fetch(cacheExpiration: Long)

    override fun trackEvent(eventName: String, properties: Bundle?)

    fun cachedStringForIdentifier(identifier: String): String?

    fun clearCache()

    fun cachedBoolForIdentifier(identifier: String): Boolean

    fun cachedDoubleForIdentifier(identifier: String): Double?

    fun cachedLongForIdentifier(identifier: String): Long?

    fun stringForIdentifier(identifier: String): String?

    fun boolForIdentifier(identifier: String): Boolean

    fun doubleForIdentifier(identifier: String): Double?

    fun longForIdentifier(identifier: String): Long?

}
