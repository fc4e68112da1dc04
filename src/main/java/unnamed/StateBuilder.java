/*
 * Mutable holder whose build copies its five fields into a new ItemState, fixing the two other
 * flags to false and the last two ints to -1.
 */
package unnamed;

public final class StateBuilder {
  public boolean enabled;
  public int first;
  public boolean second;
  public int third;
  public int fourth;

  public final ItemState build() {
    boolean fieldValid = this.enabled;
    int fieldFirst = this.first;
    boolean fieldSecond = this.second;
    int fieldThird = this.third;
    int fieldFourth = this.fourth;
    ItemState state = new ItemState(fieldValid, false, fieldFirst, false, fieldSecond, fieldThird, fieldFourth, -1, -1);
    return state;
  }
}
