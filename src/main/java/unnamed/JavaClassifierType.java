/*
 * Wraps a reflection Type as a classifier type model. The constructor resolves a classifier from
 * the Type once, and getArguments turns each type argument into the matching model, building
 * further JavaClassifierType instances for class-like arguments. Annotations are always empty, and
 * findClassifier always returns null.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class JavaClassifierType extends JavaTypeModel {
    public final Type javaType;
    public final TypeClassifier classifier;

    public JavaClassifierType(Type javaType) {
        super();
        // getClass() here only forces a NullPointerException for a null type before anything is
        // stored.
        javaType.getClass();
        this.javaType = javaType;
        TypeClassifier classifier;
        // A Class and a ParameterizedType both get a ResolvedLocation, the latter built from its
        // raw type cast to Class; a TypeVariable gets a TypeVariableModel.
        if (javaType instanceof Class) {
            Class<?> javaType2 = (Class<?>) javaType;
            classifier = new ResolvedLocation(javaType2);
        } else if (javaType instanceof TypeVariable) {
            TypeVariable typeVariable = (TypeVariable) javaType;
            classifier = new TypeVariableModel(typeVariable);
        } else {
            if (!(javaType instanceof ParameterizedType)) {
                // Any other Type, such as a WildcardType or GenericArrayType, goes to
                // ErrorUtils.fail, and the throw keeps the constructor from completing normally.
                ErrorUtils.fail("Not a classifier type (", javaType.getClass(), "): ", javaType);
                throw null;
            }
            Type rawType = ((ParameterizedType) javaType).getRawType();
            rawType.getClass();
            Class<?> rawType2 = (Class<?>) rawType;
            classifier = new ResolvedLocation(rawType2);
        }
        this.classifier = classifier;
    }

    @Override
    public Collection getAnnotations() {
        return EmptyCollections.INSTANCE;
    }

    @Override
    public ClassifierEntry findClassifier(FqName fqName) {
        fqName.getClass();
        return null;
    }

    @Override
    public Type getType() {
        return this.javaType;
    }

    public ArrayList getArguments() {
        Type type = this.javaType;
        Iterable iterable = (Iterable) ReflectTypes.typeArguments(type);
        ArrayList arrayList = new ArrayList(simpleStackTraceEntry.sizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            JavaTypeModel argument;
            Type type2 = (Type) it.next();
            type2.getClass();
            boolean z = type2 instanceof Class;
            // Each argument is tested in this order: primitive Class, then generic array or array
            // Class, then wildcard, and otherwise a nested classifier. For example, arguments
            // String and ? extends Number become a JavaClassifierType and a WildcardTypeModel.
            if (z && ((Class) type2).isPrimitive()) {
                argument = new PrimitiveTypeModel((Class) type2);
            } else if (type2 instanceof GenericArrayType || (z && ((Class) type2).isArray())) {
                argument = new ArrayTypeInfo(type2);
            } else if (type2 instanceof WildcardType) {
                argument = new WildcardTypeModel((WildcardType) type2);
            } else {
                argument = new JavaClassifierType(type2);
            }
            arrayList.add(argument);
        }
        return arrayList;
    }

    public boolean hasTypeParameters() {
        Type type = this.javaType;
        if (type instanceof Class) {
            TypeVariable[] typeParameters = ((Class<?>) type).getTypeParameters();
            typeParameters.getClass();
            // XOR with true negates the comparison, so the result is true exactly when the class
            // declares type parameters. List.class gives true and String.class gives false, while
            // a ParameterizedType javaType always gives false.
            return typeParameters.length == 0 ^ true;
        }
        return false;
    }
}
