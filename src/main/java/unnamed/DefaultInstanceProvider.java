/*
 * Shared InstanceProvider, exposed as INSTANCE, that declares no members of its own.
 */
package unnamed;

public final class DefaultInstanceProvider implements InstanceProvider {

    public static final DefaultInstanceProvider INSTANCE = new DefaultInstanceProvider();

}
