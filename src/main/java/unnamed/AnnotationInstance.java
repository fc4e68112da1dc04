/*
 * Wraps one Annotation and converts each of its element methods into a named argument object by
 * invoking it reflectively. Equality and hashing use the wrapped instance's identity, not its
 * element values.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Wraps an annotation instance and reads its arguments through reflection.
 */
public final class AnnotationInstance extends BaseDelegate {
    public final Annotation annotation;

    public AnnotationInstance(Annotation annotation) {
        // Fails fast with NullPointerException on a null annotation.
        annotation.getClass();
        this.annotation = annotation;
    }

    public final ArrayList getArguments() {
        try {
            Annotation annotation = this.annotation;
            // getDeclaredMethods lists only methods declared on that class, in no guaranteed
            // order, so the order of the returned arguments may vary.
            Method[] declaredMethods = ExportHelper.javaClass(ExportHelper.annotationClass(annotation)).getDeclaredMethods();
            declaredMethods.getClass();
            ArrayList<Object> arrayList = new ArrayList(declaredMethods.length);
            for (Method method : declaredMethods) {
                // Annotation element methods take no parameters, so a null argument array is
                // accepted.
                Object invoke = method.invoke(annotation, null);
                invoke.getClass();
                Name name = Name.identifier(method.getName());
                List types = ReflectTypes.classes;
                Object obj;
                // The checks run in this order; primitive arrays such as int[] are not Object[]
                // and so fall through to LiteralArgument.
                if (invoke instanceof Enum) {
                    obj = new EnumArgument(name, (Enum) invoke);
                } else if (invoke instanceof Annotation) {
                    obj = new AnnotationArgument(name, (Annotation) invoke);
                } else if (invoke instanceof Object[]) {
                    obj = new ArrayArgument(name, (Object[]) invoke);
                } else if (invoke instanceof Class) {
                    obj = new ClassArgument(name, (Class) invoke);
                } else {
                    obj = new LiteralArgument(name, invoke);
                }
                arrayList.add(obj);
            }
            return arrayList;
        } catch (Throwable error) {
            // Any reflection failure, checked or not, propagates unwrapped and undeclared.
            throw sneakyThrow(error);
        }
    }

    @Override
    public boolean equals(Object other) {
        // Two distinct annotation objects with equal element values compare unequal.
        return other instanceof AnnotationInstance && ((AnnotationInstance) other).annotation == this.annotation;
    }

    @Override
    public int hashCode() {
        // The identity hash matches the reference equality in equals.
        return System.identityHashCode(this.annotation);
    }

    @Override
    public String toString() {
        Class<AnnotationInstance> type = AnnotationInstance.class;
        StringBuilder builder = new StringBuilder();
        SqlBuilder.appendClassName(type, builder, ": ");
        return builder.append(this.annotation).toString();
    }

    // Rethrows checked reflection exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown as-is; the return type only lets
        // callers write throw.
        throw (T) thrown;
    }
}
