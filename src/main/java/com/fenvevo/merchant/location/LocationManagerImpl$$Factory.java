/*
 * Builds LocationManagerImpl for the Toothpick injector by asking the given scope for the platform
 * location service; with both annotation checks false, each createInstance call constructs a fresh
 * instance.
 */
package com.fenvevo.merchant.location;

import toothpick.Scope;
import toothpick.Factory;

/**
 * Factory class used by Toothpick to instantiate com.fenvevo.merchant.location.LocationManagerImpl instances.
 */
public final class LocationManagerImpl$$Factory implements Factory<LocationManagerImpl>
{
  @Override
  public LocationManagerImpl createInstance(final Scope scope)
  {
    // The service is resolved from the very scope passed in, because getTargetScope returns it
    // unchanged.
    final Scope targetScope = getTargetScope(scope);
    final android.location.LocationManager locationManager = targetScope.getInstance(android.location.LocationManager.class);
    return new LocationManagerImpl(locationManager);
  }

  @Override
  public boolean hasScopeAnnotation()
  {
    return false;
  }
  @Override
  public boolean hasProvidesSingletonInScopeAnnotation()
  {
    return false;
  }
  @Override
  public Scope getTargetScope(Scope scope)
  {
    return scope;
  }
}
