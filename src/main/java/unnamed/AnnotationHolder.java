/*
 * Model element exposing its annotations, singly by qualified name or all together.
 */
package unnamed;

import java.util.Collection;

public interface AnnotationHolder extends ModelElement {
    AnnotationInstance getAnnotation(QualifiedName name);

    Collection getAnnotations();
}
