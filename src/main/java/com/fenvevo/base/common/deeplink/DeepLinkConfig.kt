package com.fenvevo.base.common.deeplink

/**
 * The key is matched exactly, so senders and readers of push payloads must agree on it.
 */
object DeepLinkConfig {

    /**
     * Push notification key for deeplink
     */
    const val pushDeepLinkKey = "dl"
}
