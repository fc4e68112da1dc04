/*
 * Annotation set that can test for, look up and report emptiness of entries by fully qualified
 * name.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.name.FqName;

public interface Annotations extends Iterable, IterableMarker
{
    boolean hasAnnotation(FqName name);

    boolean isEmpty();

    Annotated find(FqName name);
}
