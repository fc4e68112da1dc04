/*
 * Decides whether it is night, for the printer service's day/night switching, and asks that
 * service to reapply its mode when system time events arrive. twilightState returns 2 for night
 * and 1 for day. It uses the cached answer until its nextUpdate time, and otherwise computes
 * sunrise and sunset from the newest last known location. Without a location it falls back to a
 * fixed clock window and leaves the cache untouched, so every later call tries the location again.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.Calendar;

public final class TwilightStateChecker extends TimeChangeReceiver {
    public final PrinterService printerService;
    public final AppServices settings;

    public TwilightStateChecker(PrinterService printerService, AppServices settings) {
        super(printerService);
        this.printerService = printerService;
        this.settings = settings;
    }

    @Override
    public final IntentFilter intentFilter() {
        IntentFilter filter = new IntentFilter();
        // A time set, a time zone change and the per-minute tick all prompt a new check.
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        filter.addAction("android.intent.action.TIME_TICK");
        return filter;
    }

    @Override
    public final void refresh() {
        printerService.applyDayNight(true, true);
    }

    @Override
    public final int twilightState() {
        boolean isNight;
        AppServices settings = this.settings;
        TwilightCache cache = (TwilightCache) settings.secondary;
        LocationManager locationManager = (LocationManager) settings.tertiary;
        if (cache.nextUpdate > System.currentTimeMillis()) {
            isNight = cache.isNight;
        } else {
            Location location;
            Context context = (Context) settings.primary;
            int permission = CommonUtils.checkOpPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
            Location gpsLocation = null;
            // 0 is taken as granted; a provider whose permission is missing leaves its location
            // null.
            if (permission == 0) {
                location = getLastKnownLocationForProvider(locationManager, "network");
            } else {
                location = null;
            }
            if (CommonUtils.checkOpPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                gpsLocation = getLastKnownLocationForProvider(locationManager, "gps");
            }
            // With both fixes, the newer one by timestamp wins; with only one, that one is used;
            // with none, the clock fallback runs.
            if (gpsLocation == null || location == null) {
                if (gpsLocation != null) {
                    location = gpsLocation;
                }
            } else {
                if (gpsLocation.getTime() > location.getTime()) {
                    location = gpsLocation;
                }
            }
            if (location != null) {
                long currentTimeMillis = System.currentTimeMillis();
                if (SunCalculator.instance == null) {
                    SunCalculator.instance = new SunCalculator();
                }
                // The calculator is created once and shared. Each calculate overwrites its state,
                // sunrise and sunset, so today's values are read right after today's call and
                // before tomorrow's.
                SunCalculator sunCalculator = SunCalculator.instance;
                long yesterday = currentTimeMillis - 86400000;
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                sunCalculator.calculate(latitude, longitude, yesterday);
                sunCalculator.calculate(location.getLatitude(), location.getLongitude(), currentTimeMillis);
                isNight = sunCalculator.state == 1;
                long todaySunrise = sunCalculator.sunrise;
                long todaySunset = sunCalculator.sunset;
                sunCalculator.calculate(location.getLatitude(), location.getLongitude(), currentTimeMillis + 86400000);
                long tomorrowSunrise = sunCalculator.sunrise;
                long nextUpdate;
                // A -1 sunrise or sunset leaves no event to wait for, so the next check is set 12
                // hours ahead.
                if (todaySunrise == -1 || todaySunset == -1) {
                    nextUpdate = currentTimeMillis + 43200000;
                } else {
                    // Otherwise the next check is the next sun event plus one minute: at 14:00,
                    // with sunrise 07:00 and sunset 19:00, it is 19:01.
                    if (currentTimeMillis > todaySunset) {
                        nextUpdate = tomorrowSunrise;
                    } else if (currentTimeMillis > todaySunrise) {
                        nextUpdate = todaySunset;
                    } else {
                        nextUpdate = todaySunrise;
                    }
                    nextUpdate += 60000;
                }
                cache.isNight = isNight;
                cache.nextUpdate = nextUpdate;
            } else {
                Log.i("TwilightManager", "Could not get last known location. This is probably because the app does not have any location permissions. Falling back to hardcoded sunrise/sunset values.");
                // Field 11 is Calendar.HOUR_OF_DAY. Hours 22 through 5 count as night, so 23:30
                // gives night and 06:00 gives day.
                int i = Calendar.getInstance().get(11);
                isNight = i < 6 || i >= 22;
            }
        }
        return isNight ? 2 : 1;
    }

    /**
     * Returns null, logging the failure, when the provider is disabled or the lookup throws, for
     * example without location permission.
     */
    private Location getLastKnownLocationForProvider(LocationManager locationManager, String provider) {
        try {
            if (locationManager.isProviderEnabled(provider)) {
                return locationManager.getLastKnownLocation(provider);
            }
        } catch (Exception e) {
            Log.d("TwilightManager", "Failed to get last known location", e);
        }
        return null;
    }
}
