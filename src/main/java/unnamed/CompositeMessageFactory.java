/*
 * Combines several factories and asks them in array order. b reports whether any of them accepts a
 * class, and a hands the request to the first that does, so earlier factories win when several
 * match. When none matches, a calls ErrorHandler.fail and then returns null.
 */
package unnamed;

public final class CompositeMessageFactory implements l94 {
    public l94[] factories;
    
    @Override
    public final boolean b(final Class clazz) {
        final l94[] factories = this.factories;
        for (int length = factories.length, i = 0; i < length; ++i) {
            if (factories[i].b(clazz)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final m35 a(final Class clazz) {
        for (final l94 factory : this.factories) {
            if (factory.b(clazz)) {
                return factory.a(clazz);
            }
        }
        ErrorHandler.fail("No factory is available for message type: " + clazz.getName());
        return null;
    }
}
