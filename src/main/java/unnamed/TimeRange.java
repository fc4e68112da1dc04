/*
 * Holds a start and an end long, fixed at construction and never compared.
 */
package unnamed;

public final class TimeRange {
   public final long start;
   public final long end;

   public TimeRange(long start, long end) {
      this.start = start;
      this.end = end;
   }
}
