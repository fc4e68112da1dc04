/*
 * Holds a fixed table of four packed long keys, sorted into ascending order once at class load.
 */
package unnamed;

import java.util.Arrays;

public abstract class SortedKeyList
{
  public static final long[] SORTED_KEYS;
  
  static
  {
    long[] states = {NumberFormatter.pack(17224, 21795), NumberFormatter.pack(6790, 29987), NumberFormatter.pack(6790, 21795), NumberFormatter.pack(6790, 1093)};
    // The final order depends on the packed values, so it can differ from the order in which the
    // keys are listed.
    Arrays.sort(states);
    SORTED_KEYS = states;
  }
}
