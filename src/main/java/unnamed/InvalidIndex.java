/*
 * IndexBase subclass with one shared NONE instance holding index -1.
 */
package unnamed;

public final class InvalidIndex extends IndexBase {
   public static final InvalidIndex NONE = new InvalidIndex(-1);

   public InvalidIndex(int index) {
      super(index);
   }
}
