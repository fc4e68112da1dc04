/*
 * Base for simple annotated types that sends the generic TypeBuilder copy operations to the
 * nullability and attribute copies each subclass supplies. toString renders each annotation as
 * "[...] " in iteration order, then the type constructor, then the type arguments in angle
 * brackets, then "?" when the type is nullable.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor;
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes;
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker;
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker;

public abstract class AnnotatedType extends TypeBuilder implements KotlinTypeMarker, SimpleTypeMarker {
    public abstract AnnotatedType withNullable(boolean newNullability);

    public abstract AnnotatedType withAttributes(TypeAttributes newAttributes);

    /**
     * The generic boolean copy is the nullability copy, so callers holding only a TypeBuilder
     * still get an AnnotatedType back.
     */
    @Override // unnamed.TypeBuilder
    public TypeBuilder withFlag(boolean z) {
        return withNullable(z);
    }

    @Override // unnamed.TypeBuilder
    public TypeBuilder withValue(TypeAttributes attrs) {
        return withAttributes(attrs);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Iterator it = getAnnotations().iterator();
        while (it.hasNext()) {
            for (String str : new String[]{"[", Renderers.standard.renderAnnotation((AnnotationDescriptor) it.next(), null), "] "}) {
                sb.append(str);
            }
        }
        sb.append(getTypeConstructor());
        // Arguments are joined only when some exist, so a type without arguments prints no empty
        // "<>".
        if (!((Collection) getTypeArguments()).isEmpty()) {
            CollectionUtil.joinTo((Iterable) getTypeArguments(), sb, ", ", "<", ">", null, 112);
        }
        if (isNullable()) {
            sb.append("?");
        }
        return sb.toString();
    }
}
