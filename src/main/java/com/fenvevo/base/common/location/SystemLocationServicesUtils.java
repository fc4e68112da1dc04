package com.fenvevo.base.common.location;

import java.util.Collections;
import java.util.List;

/**
 * Utility helper class that assists {@link AndroidLocationManager} and other components of location
 * services in carrying out location services and their state checks.
 *
 * @see AndroidLocationManager
 */
public class SystemLocationServicesUtils {
    /**
     * Gets a list of all the providers.
     *
     * @param locationManager A location manager to find the providers on.
     * @return list of provider names
     * @see android.location.LocationManager#getAllProviders()
     */
    public static List<String> getAllProviders(android.location.LocationManager locationManager) {
        return getProviders(locationManager, false);
    }

    /**
     * Gets a list of only enabled providers.
     *
     * @param locationManager A location manager to find the providers on.
     * @return list of enabled provider names
     * @see android.location.LocationManager#getProviders(boolean)
     */
    public static List<String> getEnabledProviders(android.location.LocationManager locationManager) {
        return getProviders(locationManager, true);
    }

    /**
     * The result is never null: a null list or a list with only "passive" becomes an empty list.
     */
    public static List<String> getProviders(android.location.LocationManager locationManager, boolean enabled) {
        List<String> providers = locationManager.getProviders(enabled);
        if (providers == null) {
            // if no providers, return an empty array
            return Collections.emptyList();
        } else if (providers.size() == 1 && providers.get(0).equals("passive")) {
            // only the passive provider is treated as no providers
            return Collections.emptyList();
        }
        return providers;
    }
}
