/*
 * Obtains the device location through the Play services fused provider and caches the latest fix
 * in mLatestLocation. requestLocationUpdates registers one low-power request at a two-minute
 * interval. The callback built in the constructor stores the first result and unregisters at once,
 * so each scan yields a single fix, and mIsUpdating keeps registrations from doubling.
 * areLocationServicesEnabled checks location settings through the SettingsClient, counts each
 * check with the health tracker and may open the system resolution dialog when an activity is
 * given. Reads come either from the cache or from a one-shot high-accuracy request delivered to a
 * listener.
 */
package com.fenvevo.base.common.location;

import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

import javax.inject.Inject;

import unnamed.CommonUtils2;

public class GoogleLocationServicesManager implements LocationManager {
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * True between requestLocationUpdates and stopLocationUpdates; it guards both, so the callback
     * is registered at most once and removed only while registered.
     */
    private boolean mIsUpdating;

    private LocationCallback mLocationCallback;
    private Location mLatestLocation;
    private SettingsClient mSettingsClient;
    private LocationServicesHealthTracker mLocationServicesHealthTracker;
    private android.location.LocationManager mSystemLocationManager;

    // Set when a resolution dialog was requested for a failed location settings check.
    private boolean mHasTriedResolvingLocationServicesFailure;

    /**
     * The delay (in milliseconds) between location probes.
     */
    private static final long LOCATION_SCAN_INTERVAL = 2 * 60 * 1000;

    @Inject
    public GoogleLocationServicesManager(
            SettingsClient settingsClient,
            FusedLocationProviderClient fusedLocationProviderClient,
            android.location.LocationManager systemLocationManager,
            LocationServicesHealthTracker locationServicesHealthTracker
    ) {
        mSettingsClient = settingsClient;
        mFusedLocationProviderClient = fusedLocationProviderClient;
        mSystemLocationManager = systemLocationManager;
        mLocationServicesHealthTracker = locationServicesHealthTracker;
        // Built before any registration so that requestLocationUpdates and stopLocationUpdates add
        // and remove the very same callback instance.
        setLocationCallback();
    }

    private LocationRequest buildRequest() {
        LocationRequest locationRequest = new LocationRequest();
        // The same request serves scanning and the settings check, so the check asks whether
        // settings satisfy this low-power, 120000 ms request.
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationRequest.setInterval(GoogleLocationServicesManager.LOCATION_SCAN_INTERVAL);
        return locationRequest;
    }

    /**
     * Public entry to reportLocationFailure; only the exception's message reaches the listener,
     * and that message may be null.
     */
    public static void notifyLocationFailure(LocationAvailableListener listener, Exception e) {
        reportLocationFailure(listener, e);
    }

    private static void reportLocationFailure(LocationAvailableListener listener, Exception e) {
        listener.onLocationFailure(e.getMessage());
    }

    private void setLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A null result is ignored and updates stay registered; otherwise the batch's last
                // location replaces the cache and updates are removed.
                if (locationResult != null) {
                    mLatestLocation = locationResult.getLastLocation();
                    Objects.toString(mLatestLocation);
                    // after getting first location update, we stop the updates, cause we don't need
                    // more data, next call to #startLocationScanning will request those again
                    stopLocationUpdates();
                }

            }
        };
    }

    private void stopLocationUpdates() {
        // Calling it while nothing is registered, as from endLocationScanning, does nothing.
        if (mIsUpdating) {
            mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
            mIsUpdating = false;
        }
    }

    @Override
    public void areLocationServicesEnabled(final LocationStatusListener listener, final Activity activity) {
        // Every check is counted, and the tracker reports a malfunction when 30 or more checks
        // arrive within its 30 s window.
        mLocationServicesHealthTracker.reportCheckingLocationServices();

        LocationRequest locationRequest = buildRequest();
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .build();

        final Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(settingsRequest);
        task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                final LocationSettingsStates states = locationSettingsResponse.getLocationSettingsStates();
                // The status comes from isLocationUsable alone, always reported with the second
                // flag false.
                final boolean locationAvailable = states.isLocationUsable();
                listener.onStatus(locationAvailable, false);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception ex) {
                ex.getMessage();
                // Resolution needs both an activity to host the dialog and a
                // ResolvableApiException; any other failure ends in the (false, true) report at
                // the bottom.
                boolean shouldTryToResolve = activity != null && (ex instanceof ResolvableApiException);

                // On Android 10, if a resolution was already tried but the system still reports
                // enabled providers, treat location as available instead of showing the dialog again
                if (shouldTryToResolve && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    // Clearing the flag limits the override to the first failed check after a
                    // dialog attempt. Example: a check fails and the dialog opens; the next check
                    // fails with a provider on and is reported (true, false); a third failure
                    // opens the dialog again.
                    if (mHasTriedResolvingLocationServicesFailure &&
                            !SystemLocationServicesUtils.getEnabledProviders(mSystemLocationManager).isEmpty()) {
                        mHasTriedResolvingLocationServicesFailure = false;
                        listener.onStatus(true, false);
                        return;
                    }
                }

                if (shouldTryToResolve) {
                    boolean dialogFailed = false;
                    try {
                        // Set before starting the dialog, so the Android 10 branch sees it on the
                        // next failed check even if starting the dialog throws.
                        mHasTriedResolvingLocationServicesFailure = true;
                        ResolvableApiException rae = (ResolvableApiException) ex;
                        // The activity receives the outcome under request code 10; this method
                        // does not wait for it and reports (false, false) right away.
                        rae.startResolutionForResult(activity, AndroidLocationManager.LOCATION_RESOLUTION_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException ie) {
                        CommonUtils2.logError("Could not show dialog " + ie.getMessage());
                        dialogFailed = true;
                    } finally {
                        // After a SendIntentException dialogFailed is true, so this report is
                        // skipped and control falls through to the (false, true) report below.
                        if (!dialogFailed) {
                            listener.onStatus(false, false);
                        }
                    }
                    // Returning here keeps the listener from getting a second status after the
                    // (false, false) already sent.
                    if (!dialogFailed) {
                        return;
                    }
                }
                listener.onStatus(false, true);
            }
        });
    }

    @Override
    public void endLocationScanning() {
        stopLocationUpdates();
    }

    @Override
    public boolean hasRecentLocation() {
        return mLatestLocation != null;
    }

    @Override
    public void startLocationScanning(boolean afterRecentLocationExpired) {
        // With false, any cached fix skips the scan; with true, a new single fix is requested
        // unless updates are already registered.
        if (!afterRecentLocationExpired) {
            if (hasRecentLocation()) {
                return;
            }
        }
        requestLocationUpdates();
    }

    @Override
    public Location getLatestLocation() {
        Objects.toString(mLatestLocation);
        // The cache is returned without checking its age; the fused provider is consulted only
        // when nothing is cached.
        if (mLatestLocation != null) {
            return mLatestLocation;
        }
        return updateLatestLocation();
    }

    private Location updateLatestLocation() {
        Task<LocationAvailability> locationAvailability = mFusedLocationProviderClient.getLocationAvailability();
        // Neither task is awaited: a result is read only if its task has already completed,
        // otherwise the cached value, possibly null, is returned unchanged.
        if (locationAvailability.isComplete() && locationAvailability.getResult().isLocationAvailable()) {
            Task<Location> location = mFusedLocationProviderClient.getLastLocation();
            if (location.isComplete()) {
                mLatestLocation = location.getResult();
            }
        }

        return mLatestLocation;
    }

    @Override
    public void getLastKnownLocation(final LocationAvailableListener listener) {
        // A one-shot high-accuracy request, separate from the low-power scan; its result goes only
        // to the listener and is never stored in mLatestLocation.
        Task<Location> latestLocationTask = mFusedLocationProviderClient.getCurrentLocation(
                LocationRequest.PRIORITY_HIGH_ACCURACY, new CancellationToken() {
                    @Override
                    public boolean isCancellationRequested() {
                        return false;
                    }

                    @Override
                    public CancellationToken onCanceledRequested(OnTokenCanceledListener onTokenCanceledListener) {
                        return new CancellationTokenSource().getToken();
                    }
                });

        // Success forwards the location unchanged; failure goes through notifyLocationFailure, so
        // the listener sees only the message.
        latestLocationTask
                .addOnSuccessListener(listener::onLocationSuccess)
                .addOnFailureListener(e -> notifyLocationFailure(listener, e));
    }

    @Override
    public void requestLocationUpdates() {
        // A second call while updates are registered is ignored; the flag is set before
        // registering so stopLocationUpdates can later remove the callback.
        if (mIsUpdating) {
            return;
        }
        mIsUpdating = true;
        LocationRequest locationRequest = buildRequest();
        mFusedLocationProviderClient.requestLocationUpdates(locationRequest, mLocationCallback, null);
    }

    /**
     * Returns the instance registered in requestLocationUpdates, so results passed to it update
     * mLatestLocation and remove updates as described above.
     */
    public LocationCallback getLocationCallback() {
        return mLocationCallback;
    }
}
