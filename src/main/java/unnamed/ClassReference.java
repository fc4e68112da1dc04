/*
 * Wraps a Class for a reflection interface when Kotlin reflection is not available. Names come
 * straight from the Class, equality and hashing go through the object type, and the members marked
 * unsupported throw ReflectionUnavailableError. A static table maps each function interface to its
 * arity, which lets isInstance test function objects by arity.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ClassReference implements ListScope, JavaClassOwner {
    /**
     * Built once in the static block; its keys are the listed interfaces and its values run from 0
     * to 22.
     */
    public static final Map KOTLIN_CLASS_INDICES;

    static {
        // Each function interface is mapped to its arity, which is its position in this list
        Iterable iterable = (Iterable) CollectionsHelper.listOf(new Class[]{ThunkTask.class, Callback3.class, SuspendFunction.class, TriFunction.class, Lambda4.class, Lambda5.class, Lambda6.class, Lambda7.class, ScopedInterface.class, Lambda9.class, TypedMarker.class, Lambda11.class, Lambda12.class, Lambda13.class, Lambda14.class, Lambda15.class, ExtendedSource.class, ScopedTask.class, EvaluatorFunction.class, Lambda19.class, Lambda20.class, Lambda21.class, Dispatchable.class});
        ArrayList list = new ArrayList<>(IterableHelper.collectionSizeOrDefault(iterable, 10));
        int index = 0;
        for (Object element : iterable) {
            int next = index + 1;
            // Guards the counter against int overflow; with 23 entries it can't be reached.
            if (index < 0) {
                CollectionsHelper.throwIndexOverflow();
                throw null;
            }
            Class cls = (Class) element;
            Integer arity = index;
            list.add(new ValuePair(cls, arity));
            index = next;
        }
        KOTLIN_CLASS_INDICES = MapHelper.toMap(list);
    }

    public final Class jClass;

    public ClassReference(Class cls) {
        cls.getClass();
        this.jClass = cls;
    }

    @Override
    public List getAnnotations() {
        throw null;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the values javaObjectType returns; hashCode uses the same value, so equal
        // references hash alike.
        return (obj instanceof ClassReference) && ExportHelper.javaObjectType(this).equals(ExportHelper.javaObjectType((ListScope) obj));
    }

    @Override
    public boolean e() {
        throwUnsupported();
        throw null;
    }

    @Override
    public String getSimpleName() {
        Class cls = this.jClass;
        cls.getClass();
        // Anonymous classes have no simple name.
        if (cls.isAnonymousClass()) {
            return null;
        }
        // A local class name that starts with its enclosing method or constructor name plus "$"
        // drops that prefix, so "run$Helper" gives "Helper"; a name without the prefix is returned
        // unchanged.
        if (cls.isLocalClass()) {
            String simpleName = cls.getSimpleName();
            Method enclosingMethod = cls.getEnclosingMethod();
            if (enclosingMethod != null) {
                return StringSearch.substringAfter(simpleName, enclosingMethod.getName() + "$", simpleName);
            }
            Constructor enclosingConstructor = cls.getEnclosingConstructor();
            if (enclosingConstructor != null) {
                return StringSearch.substringAfter(simpleName, enclosingConstructor.getName() + "$", simpleName);
            }
            // With no enclosing member, the name is cut after its first '$', or kept whole when it
            // has none.
            int m0 = StringSearch.indexOf(simpleName, '$', 0, 6);
            if (m0 == -1) {
                return simpleName;
            }
            return simpleName.substring(m0 + 1, simpleName.length());
        } else if (cls.isArray()) {
            Class<?> componentType = cls.getComponentType();
            String str = componentType.isPrimitive() ? DrawableUtils2.simpleNameOf(componentType.getName()) : null;
            return str != null ? str + "Array" : "Array";
        } else {
            // A mapped name wins over the Java simple name.
            String e0 = DrawableUtils2.simpleNameOf(cls.getName());
            return e0 == null ? cls.getSimpleName() : e0;
        }
    }

    @Override
    public Object h() {
        throwUnsupported();
        throw null;
    }

    @Override
    public Class getJClass() {
        return this.jClass;
    }

    @Override
    public int hashCode() {
        return ExportHelper.javaObjectType(this).hashCode();
    }

    @Override
    public boolean f() {
        throwUnsupported();
        throw null;
    }

    @Override
    public boolean isAbstract() {
        throwUnsupported();
        throw null;
    }

    @Override
    public boolean isInstance(Object obj) {
        Class cls = this.jClass;
        cls.getClass();
        Map map = KOTLIN_CLASS_INDICES;
        map.getClass();
        // A null entry means the class is not one of the function interfaces.
        Number number = (Integer) map.get(cls);
        // Function interfaces are tested by arity; a primitive class is tested through its mapped
        // object type, because no object is an instance of a primitive Class; any other class uses
        // plain isInstance.
        return number != null ? ColumnFilter.isFunctionOfArity(number.intValue(), obj) : (cls.isPrimitive() ? ExportHelper.javaObjectType(ReflectionSupport.factory.kotlinClassOf(cls)) : cls).isInstance(obj);
    }

    @Override
    public boolean j() {
        throwUnsupported();
        throw null;
    }

    @Override
    public String getQualifiedName() {
        Class cls = this.jClass;
        cls.getClass();
        String str = null;
        // Anonymous and local classes have no qualified name.
        if (cls.isAnonymousClass() || cls.isLocalClass()) {
            return null;
        }
        if (cls.isArray()) {
            Class componentType = cls.getComponentType();
            if (componentType.isPrimitive()) {
                String g = DrawableUtils2.qualifiedNameOf(componentType.getName());
                if (g != null) {
                    str = g.concat("Array");
                }
            }
            return str == null ? "kotlin.Array" : str;
        }
        String g2 = DrawableUtils2.qualifiedNameOf(cls.getName());
        // getCanonicalName can itself be null, so callers must allow a null result.
        return g2 == null ? cls.getCanonicalName() : g2;
    }

    @Override
    public String toString() {
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }

    public static void throwUnsupported() {
        throw new ReflectionUnavailableError();
    }
}
