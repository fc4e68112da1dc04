/*
 * Analytics implementation that Dagger builds through its @Inject constructor and that records
 * nothing. Each event, screen, user and property call drops its arguments, and flush does nothing.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import android.os.Bundle;

import com.fenvevo.analyticskit.Analytics;

import javax.inject.Inject;

public class AnalyticsTrackerStub implements Analytics {
  @Inject
  public AnalyticsTrackerStub() {
  }

  @Override
  public void trackEvent(String name, Bundle eventProperties) {
  }

  @Override
  public void setCurrentScreen(String screenName, Bundle eventProperties) {
  }

  @Override
  public void setCurrentScreen(String screenName) {
  }

  @Override
  public void setUserID(String userID) {
  }

  @Override
  public void setUserProperty(String name, String value) {
  }

  @Override
  public void flush() {
  }

  @Override
  public void setUserProperties(Bundle properties) {
  }

  @Override
  public void setSuperProperties(Bundle properties) {
  }

  @Override
  public boolean isEnabled() {
    // Always false: setEnabled below stores nothing, so enabling it has no effect.
    return false;
  }

  @Override
  public void setEnabled(boolean enable) {
  }
}
