/*
 * Subclass adding nothing to ReflectiveFactory; its constructor only forwards the class.
 */
package unnamed;

public final class ReflectiveConstructorWrapper extends ReflectiveFactory {
    public ReflectiveConstructorWrapper(Class impl) throws NoSuchMethodException {
        super(impl);
    }
}
