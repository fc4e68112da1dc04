/*
 * Singleton that returns the TickSource's current value on each call.
 */
package unnamed;

public final class Ticker {
   public static final Ticker INSTANCE = new Ticker();

   public final int currentValue() {
      return TickSource.current();
   }
}
