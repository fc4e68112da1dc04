/*
 * Shared AbstractDelegate subclass with no members of its own, created once at class load as
 * INSTANCE.
 */
package unnamed;

public final class NoOpDefault extends AbstractDelegate
{
    public static final NoOpDefault INSTANCE;
    
    static {
        INSTANCE = new NoOpDefault();
    }
}
