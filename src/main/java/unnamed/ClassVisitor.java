package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface ClassVisitor {
    void visitAnnotation(Name name, ArrayType annotation);

    void visitValue(Name name, Object content);

    ElementVisitor visitClass(Name name);

    ClassVisitor visitNested(ClassReference outer, Name name);

    void visitInnerClass(Name name, ClassReference outer, Name inner);

    void visitEnd();
}
