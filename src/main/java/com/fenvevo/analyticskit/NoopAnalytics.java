/*
 * Implements Analytics with empty methods, so screens, events, user IDs, user and super properties
 * and flush calls have no effect, and nothing is stored.
 */
package com.fenvevo.analyticskit;

import android.os.Bundle;

public class NoopAnalytics implements Analytics {

    @Override
    public void setEnabled(final boolean enabled) {
    }

    @Override
    public boolean isEnabled() {
        // Returns false even after setEnabled(true), because setEnabled keeps no state.
        return false;
    }

    @Override
    public void setCurrentScreen(final String screenName, final Bundle properties) {
    }

    @Override
    public void setCurrentScreen(final String screenName) {
    }

    @Override
    public void trackEvent(final String eventName, final Bundle properties) {
    }

    @Override
    public void setUserID(final String userID) {
    }

    @Override
    public void setUserProperty(final String propertyName, final String propertyValue) {
    }

    @Override
    public void setUserProperties(final Bundle properties) {
    }

    @Override
    public void setSuperProperties(final Bundle properties) {
    }

    @Override
    public void flush() {
    }
}
