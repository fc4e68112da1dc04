package unnamed

/**
 * The remote-configuration side of the SDK's experimentation client (stand-in, see Optimizely).
 */
interface OptimizelyRemoteConfig
