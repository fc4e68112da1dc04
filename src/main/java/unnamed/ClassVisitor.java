/*
 * Callback interface for walking a class-like structure by name. visitClass hands back an
 * ElementVisitor and visitNested hands back a ClassVisitor for the nested part, and visitEnd
 * closes the walk.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;

public interface ClassVisitor {
    void visitAnnotation(Name name, ArrayType annotation);

    void visitValue(Name name, Object content);

    ElementVisitor visitClass(Name name);

    ClassVisitor visitNested(ClassId outer, Name name);

    void visitInnerClass(Name name, ClassId outer, Name inner);

    void visitEnd();
}
