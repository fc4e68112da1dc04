/*
 * A single-argument function whose behaviour is picked by variant. Each of the five shared
 * instances fixes one variant with arity 1, and invoke casts its argument to the type that variant
 * expects.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import java.lang.reflect.Modifier;
import kotlin.jvm.functions.Function1;

public final class ReflectionFunction extends BaseFunction implements Function1 {
    public static final ReflectionFunction NULL_RESULT = new ReflectionFunction(1, 0);
    public static final ReflectionFunction IS_STATIC = new ReflectionFunction(1, 1);
    public static final ReflectionFunction PARENT_VIEW = new ReflectionFunction(1, 2);
    public static final ReflectionFunction SIMPLE_NAME = new ReflectionFunction(1, 3);
    public static final ReflectionFunction PARENT_OF_VIEW = new ReflectionFunction(1, 4);
    public final int variant;

    public ReflectionFunction(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return null;
            case 1: {
                ReflectionExtensions reflectionExtensions = (ReflectionExtensions) obj;
                // Reports whether the member's modifiers include static, boxed as a Boolean.
                return Boolean.valueOf(Modifier.isStatic(reflectionExtensions.getMember().getModifiers()));
            }
            case 2: {
                View view = (View) obj;
                // Returns the parent only when it is itself a View, so a view whose parent is not
                // a View yields null; the default branch behaves the same way.
                ViewParent parent = view.getParent();
                return parent instanceof View ? (View) parent : null;
            }
            case 3: {
                String simpleName = ((Class) obj).getSimpleName();
                // A simple name that Name.isValid rejects becomes null, and null is then returned
                // instead of a Name.
                if (!Name.isValid(simpleName)) {
                    simpleName = null;
                }
                if (simpleName != null) {
                    return Name.identifier(simpleName);
                }
                return null;
            }
            default: {
                View view = (View) obj;
                ViewParent parent = view.getParent();
                return parent instanceof View ? (View) parent : null;
            }
        }
    }
}
