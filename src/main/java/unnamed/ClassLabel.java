/*
 * Wraps a class handle as an Identifiable whose identifier is the resolved short class name,
 * quoted after the word Class.
 */
package unnamed;

public final class ClassLabel implements Identifiable {
    public final ClassHandle classRef;

    public ClassLabel(ClassHandle classRef, DescriptorSource context) {
        // Dereferences context only so that a null context fails at once with
        // NullPointerException; context is not stored.
        context.getClass();
        this.classRef = classRef;
    }

    @Override
    public final String getIdentifier() {
        return "Class '" + ClassIdResolver.resolve(this.classRef.type)
                .getShortName()
                .asString() + "'";
    }

    @Override
    public final String toString() {
        return ClassLabel.class.getSimpleName() + ": " + this.classRef;
    }
}
