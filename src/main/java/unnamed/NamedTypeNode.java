/*
 * Named, annotatable node that evaluates values with an ArchiveReader and yields simplified or
 * unwrapped forms.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface NamedTypeNode extends Annotatable {
    Object evaluate(ArchiveReader reader, Object value);
    NamedTypeNode simplified();
    Name getName();
    NamedTypeNode unwrapped();
}
