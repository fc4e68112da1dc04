package com.fenvevo.analyticskit;

import android.os.Bundle;

/**
 * Product analytics: screens, events and user properties sent to the tracker behind it.
 */
public interface Analytics {
    void setEnabled(boolean enabled);

    boolean isEnabled();

    void setCurrentScreen(String screenName, Bundle properties);

    void setCurrentScreen(String screenName);

    void trackEvent(String eventName, Bundle properties);

    void setUserID(String userID);

    void setUserProperty(String propertyName, String propertyValue);

    void setUserProperties(Bundle properties);

    void setSuperProperties(Bundle properties);

    void flush();
}
