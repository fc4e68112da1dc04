/*
 * Holds one java.lang.annotation.Annotation as a SourceFile, exposed through a public final field.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class AnnotationWrapper implements SourceFile {
    public final Annotation annotation;

    public AnnotationWrapper(Annotation annotation) {
        this.annotation = annotation;
    }
}
