/*
 * Passes a platform MeasurementManager to its superclass and adds nothing else.
 */
package unnamed;

import android.adservices.measurement.MeasurementManager;

public final class MeasurementManagerImpl extends y64 {
    public MeasurementManagerImpl(MeasurementManager measurementManager) {
        super(measurementManager);
    }
}
