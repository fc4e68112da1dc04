/*
 * Implements Optimizely with inert members: setters, tracking, subscriptions, cache clearing and
 * fetch do nothing, lookups return null or false, and the type reports itself disabled and
 * uninitialized. No state is kept, so earlier calls never change later answers.
 */
package com.fenvevo.merchant.reader.tracking.stub

import android.os.Bundle

import javax.inject.Inject

import unnamed.Optimizely

class OptimizelyStub @Inject constructor() : Optimizely {
    /**
     * The handler is neither stored nor called, so subscribers never get an update.
     */
    fun subscribeToConfigUpdates(key: String, handler: () -> Unit) {
    }

    /**
     * Always null, even after setUserID, because the id is discarded.
     */
    fun getUserId(): String? {
        return null
    }

    override fun setUserID(userId: String?) {
    }

    override fun setUserProperty(name: String, value: String?) {
    }

    override fun setUserProperties(properties: Bundle) {
    }

    fun clearUserAttributes() {
    }

    fun unsubscribeFromConfigUpdates(key: String) {
    }

    fun setUserAttributes(userAttributes: Map<String?, Any?>) {
    }

    override fun setCurrentScreen(screenName: String) {
    }

    override fun setCurrentScreen(screenName: String, properties: Bundle?) {
    }

    override fun setSuperProperties(properties: Bundle) {
    }

    fun setUserAttribute(key: String, value: Any?) {
    }

    override fun flush() {
    }

    override fun fetch(cacheExpiration: Long) {
    }

    override fun trackEvent(eventName: String, properties: Bundle?) {
    }

    /**
     * Cached and live lookups alike give null, or false for booleans, for every identifier.
     */
    override fun cachedStringForIdentifier(identifier: String): String? {
        return null
    }

    override fun clearCache() {
    }

    override fun cachedBoolForIdentifier(identifier: String): Boolean {
        return false
    }

    override fun cachedDoubleForIdentifier(identifier: String): Double? {
        return null
    }

    override fun cachedLongForIdentifier(identifier: String): Long? {
        return null
    }

    override fun stringForIdentifier(identifier: String): String? {
        return null
    }

    override fun boolForIdentifier(identifier: String): Boolean {
        return false
    }

    override fun doubleForIdentifier(identifier: String): Double? {
        return null
    }

    override fun longForIdentifier(identifier: String): Long? {
        return null
    }

    /**
     * Fixed false; setEnabled below leaves it unchanged.
     */
    override fun isEnabled(): Boolean = false

    override fun setEnabled(value: Boolean) {}

    /**
     * Not an override; stays false whatever fetch or other calls are made.
     */
    val isInitialized: Boolean
        get() = false

}
