/*
 * Exposes a java.lang.reflect.TypeVariable as an annotation source. Annotations come from its
 * declared annotations when it is an AnnotatedElement, and lookup by fully qualified name is
 * delegated to SheetStateCallbackBase. equals, hashCode and toString are based on the wrapped type
 * variable.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.TypeVariable;
import java.util.Collection;

public final class ReflectTypeVariable extends BaseDelegate implements AnnotationHolder, ComposedSource {

    public final TypeVariable typeVariable;

    public ReflectTypeVariable(TypeVariable typeVariable) {
        super();
        // Calling getClass() throws NullPointerException at once when typeVariable is null, so a
        // null is never stored.
        typeVariable.getClass();

        this.typeVariable = typeVariable;
    }

    @Override
    public final AnnotationInstance getAnnotation(FqName fqName) {
        // The same getClass() call rejects a null fqName before any lookup.
        fqName.getClass();

        TypeVariable variable = this.typeVariable;
        AnnotatedElement annotatedElement = null;
        // For a variable that is not an AnnotatedElement, annotatedElement stays null, no lookup
        // is made and null is returned.
        if ((variable instanceof AnnotatedElement)) {
            annotatedElement = (AnnotatedElement) variable;
        }

        Annotation[] annotations = null;
        if (annotatedElement != null) {
            annotations = annotatedElement.getDeclaredAnnotations();
        }

        if (annotations != null) return SheetStateCallbackBase.findAnnotation(annotations, fqName);
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        boolean br;
        // Equality uses StringUtils3.equal on the two wrapped variables, and hashCode uses the
        // variable's own hash.
        if ((o instanceof ReflectTypeVariable) && StringUtils3.equal(
                this.typeVariable,
                ((ReflectTypeVariable) o).typeVariable)) {
            br = true;
        } else {
            br = false;
        }
        return br;
    }

    @Override
    public final Collection getAnnotations() {
        Annotation[] annotations;
        TypeVariable variable = this.typeVariable;
        AnnotatedElement annotatedElement = null;
        if ((variable instanceof AnnotatedElement)) {
            annotatedElement = (AnnotatedElement) variable;
        }

        Object collection;
        // Without declared annotations the shared EmptyCollections.EMPTY is returned, so callers
        // get a collection rather than null.
        if (annotatedElement != null && (annotations = annotatedElement.getDeclaredAnnotations()) != null) {
            collection = SheetStateCallbackBase.toAnnotationList(annotations);
        } else {
            collection = EmptyCollections.EMPTY;
        }

        return (Collection) collection;
    }

    @Override
    public final int hashCode() {
        return this.typeVariable.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The output is this class's name, written by TextAppender.appendClassName with the ": "
        // argument, followed by the variable's string form.
        TextAppender.appendClassName(ReflectTypeVariable.class, sb, ": ");
        sb.append(this.typeVariable);
        return sb.toString();
    }
}
