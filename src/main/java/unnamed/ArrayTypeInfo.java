/*
 * Describes a reflected array type by building, once in the constructor, a type description for
 * its component, so nested arrays become a chain of these objects that ends in a non-array
 * component. Primitive components become PrimitiveTypeInfo, array components recurse into
 * ArrayTypeInfo, wildcard components become WildcardTypeInfo, and the rest become
 * JavaClassifierType. Any non-array input goes to ErrorUtils.fail. For example, int[][] yields an
 * outer object whose component describes int[], and that component's own component is the
 * primitive int.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;

public final class ArrayTypeInfo extends JavaTypeInfo {
    public final JavaTypeInfo componentTypeInfo;
    public final Type type;

    public final EmptyItemList annotations;

    public ArrayTypeInfo(Type type) {
        super();
        this.type = type;

        // A generic array such as List<String>[] reports its component as a Type, which may itself
        // be a generic array, an array class, a wildcard or another kind of type.
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            if (!(componentType instanceof Class && ((Class) componentType).isPrimitive())) {
                if (!(componentType instanceof GenericArrayType) &&
                        !(componentType instanceof Class && ((Class) componentType).isArray())) {
                    if (componentType instanceof WildcardType) {
                        this.componentTypeInfo = new WildcardTypeInfo((WildcardType) componentType);
                    } else {
                        this.componentTypeInfo = new JavaClassifierType(componentType);
                    }
                } else {
                    this.componentTypeInfo = new ArrayTypeInfo(componentType);
                }
            } else {
                this.componentTypeInfo = new PrimitiveTypeInfo((Class) componentType);
            }
        } else if (type instanceof Class && ((Class) type).isArray()) {
            Class componentClass = ((Class) type).getComponentType();
            if (componentClass.isPrimitive()) {
                this.componentTypeInfo = new PrimitiveTypeInfo(componentClass);
            } else if (!((Object) componentClass instanceof GenericArrayType) &&
                    !componentClass.isArray()) {
                if ((Object) componentClass instanceof WildcardType) {
                    this.componentTypeInfo = new WildcardTypeInfo((WildcardType) (Object) componentClass);
                } else {
                    this.componentTypeInfo = new JavaClassifierType(componentClass);
                }
            } else {
                this.componentTypeInfo = new ArrayTypeInfo(componentClass);
            }
        } else {
            // throw null ends the constructor abruptly even if fail returns, which also keeps the
            // final fields definitely assigned on every path.
            ErrorUtils.fail("Not an array type (", type.getClass(), "): ", type);
            throw null;
        }

        // Annotations are always the shared empty list, whatever the input type.
        this.annotations = EmptyItemList.INSTANCE;
    }

    @Override
    public Type getType() {
        return this.type;
    }

    @Override
    public Collection getAnnotations() {
        return this.annotations;
    }
}
