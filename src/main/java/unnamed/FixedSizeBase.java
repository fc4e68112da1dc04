/*
 * Abstract MathUtil subclass that only passes a size to the parent constructor.
 */
package unnamed;

public abstract class FixedSizeBase extends MathUtil {
   public FixedSizeBase(int size) {
      super(size);
   }
}
