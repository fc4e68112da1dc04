/*
 * Dagger Factory for GoogleLocationServicesManager that holds four providers. On each get it
 * fetches one value from each and passes them to the constructor, so every call builds a separate
 * manager with its own cached location and scanning flag.
 */
package com.fenvevo.base.common.location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.SettingsClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GoogleLocationServicesManager_Factory implements Factory {
    /**
     * The provider order here, in create and in the constructor is settings client, fused client,
     * system location manager, health tracker; since the four types differ, mixing two up shows
     * only as a ClassCastException in get.
     */
    private final Provider settingsClientProvider;

    private final Provider fusedLocationProviderClientProvider;

    private final Provider locationManagerProvider;

    private final Provider locationServicesHealthTrackerProvider;

    public GoogleLocationServicesManager_Factory(Provider settingsClientProvider,
                                                 Provider fusedLocationProviderClientProvider, Provider locationManagerProvider,
                                                 Provider locationServicesHealthTrackerProvider) {
        this.settingsClientProvider = settingsClientProvider;
        this.fusedLocationProviderClientProvider = fusedLocationProviderClientProvider;
        this.locationManagerProvider = locationManagerProvider;
        this.locationServicesHealthTrackerProvider = locationServicesHealthTrackerProvider;
    }

    public static GoogleLocationServicesManager_Factory create(Provider settingsClientProvider,
                                                               Provider fusedLocationProviderClientProvider, Provider locationManagerProvider,
                                                               Provider locationServicesHealthTrackerProvider) {
        return new GoogleLocationServicesManager_Factory(settingsClientProvider, fusedLocationProviderClientProvider, locationManagerProvider, locationServicesHealthTrackerProvider);
    }

    /**
     * Builds the manager directly from resolved values without touching the providers; get
     * delegates here after resolving them.
     */
    public static GoogleLocationServicesManager newInstance(SettingsClient settingsClient,
                                                            FusedLocationProviderClient fusedLocationProviderClient,
                                                            android.location.LocationManager locationManager,
                                                            LocationServicesHealthTracker locationServicesHealthTracker) {
        return new GoogleLocationServicesManager(settingsClient, fusedLocationProviderClient, locationManager, locationServicesHealthTracker);
    }

    @Override
    public GoogleLocationServicesManager get() {
        // Each provider is queried once per call, in declaration order, and the untyped results
        // are cast to the constructor's parameter types before construction.
        return newInstance((SettingsClient) settingsClientProvider.get(), (FusedLocationProviderClient) fusedLocationProviderClientProvider.get(), (android.location.LocationManager) locationManagerProvider.get(), (LocationServicesHealthTracker) locationServicesHealthTrackerProvider.get());
    }
}
