/*
 * Immutable holder pairing a source class and a target class with the Converter used between them.
 */
package unnamed;

public final class TypeBinding {
    public final Class sourceType;
    public final Class targetType;
    public final Converter converter;

    public TypeBinding(final Class sourceType, final Class targetModel, final Converter converter) {
        this.sourceType = sourceType;
        this.targetType = targetModel;
        this.converter = converter;
    }
}
