/*
 * Immutable pair of two Operator values, first and second.
 */
package unnamed;

public final class SlotPair {
  public final Operator first;
  public final Operator second;

  public SlotPair(Operator first, Operator second) {
    this.first = first;
    this.second = second;
  }
}
