/*
 * Checks that the argument is a TypeParameters, throwing if it is null or of another type, and
 * then returns the AnnotatedType from the factory of its holder's provider.
 */
package unnamed;

public final class AnnotatedTypeCallback implements Callback3 {
    public final CallbackHolder holder;

    public AnnotatedTypeCallback(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object value) {
        ((TypeParameters)value).getClass();
        return (AnnotatedType)((CallbackProvider)this.holder.provider).factory.invoke();
    }
}
