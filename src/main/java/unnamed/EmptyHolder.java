/*
 * Stateless class with no members, reached through its shared static INSTANCE.
 */
package unnamed;

public final class EmptyHolder {
   public static final EmptyHolder INSTANCE = new EmptyHolder();
}
