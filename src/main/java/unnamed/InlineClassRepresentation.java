/*
 * Holds the underlying property name and its type for an inline class representation, and toString
 * renders both as InlineClassRepresentation(underlyingPropertyName=..., underlyingType=...).
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

public final class InlineClassRepresentation extends ClassRepresentation {

    public final Name underlyingPropertyName;
    public final TypefaceResult underlyingType;

    public InlineClassRepresentation(Name underlyingPropertyName, TypefaceResult underlyingType) {
        super();
        this.underlyingPropertyName = underlyingPropertyName;
        this.underlyingType = underlyingType;
    }

    @Override
    public final String toString() {
        return "InlineClassRepresentation(underlyingPropertyName=" + this.underlyingPropertyName + ", underlyingType=" + this.underlyingType + ')';
    }
}
