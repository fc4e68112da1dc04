/*
 * Stateless ProviderType implementation, reached through its shared static INSTANCE.
 */
package unnamed;

public final class NoOpProvider implements ProviderType {
   public static final NoOpProvider INSTANCE = new NoOpProvider();
}
