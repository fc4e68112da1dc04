package unnamed;

/**
 * Singleton InstanceProvider with no members of its own beyond INSTANCE.
 */
public final class SharedInstanceHolder implements InstanceProvider
{
    public static final SharedInstanceHolder INSTANCE = new SharedInstanceHolder();
}
