/*
 * Value type that holds two collection states and a session sampling rate in final fields, with
 * value-based equality, a matching hash and a readable toString.
 */
package unnamed;

public final class DataCollectionStatus {

    public final CollectionState performance;
    public final CollectionState crashlytics;
    public final double sessionSamplingRate;

    public DataCollectionStatus(CollectionState performance, CollectionState crashlytics, double sessionSamplingRate) {
        this.performance = performance;
        this.crashlytics = crashlytics;
        this.sessionSamplingRate = sessionSamplingRate;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof DataCollectionStatus)) {
            return false;
        } else {
            DataCollectionStatus other = (DataCollectionStatus) o;
            // The two states are compared by reference, so a null state equals only another null.
            // The rate goes through Double.compare, so NaN equals NaN but 0.0 and -0.0 differ.
            if (this.performance == other.performance) {
                if (this.crashlytics == other.crashlytics) {
                    return Double.compare(this.sessionSamplingRate, other.sessionSamplingRate) == 0;
                }
            }
            return false;
        }
    }


    @Override
    public final int hashCode() {
        // Hash is (performance * 31 + crashlytics) * 31 + Double.hashCode(rate); both state fields
        // must be non-null here. Double.hashCode agrees with Double.compare, so equal objects hash
        // alike.
        int result = this.performance.hashCode();
        result = (result * 31 + this.crashlytics.hashCode()) * 31;
        return Double.hashCode(this.sessionSamplingRate) + result;
    }


    @Override
    public final String toString() {
        return "DataCollectionStatus(performance=" + this.performance + ", crashlytics=" + this.crashlytics + ", sessionSamplingRate=" + this.sessionSamplingRate + ")";
    }
}
