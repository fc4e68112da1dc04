/*
 * Stores the timestamp given at construction under PreferenceKeys.lastTimestamp in the ScopeValue
 * it is invoked with, and returns null.
 */
package unnamed;

public final class TimestampCallback implements Callback3 {
   public final long timestamp;

   public TimestampCallback(long timestamp) {
      this.timestamp = timestamp;
   }

   @Override
   public final Object invoke(Object value) {
      ((ScopeValue) value).putPreference(PreferenceKeys.lastTimestamp, this.timestamp);
      return null;
   }
}
