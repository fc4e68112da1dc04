/*
 * A one-argument function whose behavior is chosen by kind; the five shared constants cover kinds
 * 0 to 4. Each case casts the argument to the type it expects and null-checks it through getClass,
 * so a null or wrongly typed argument throws. Kinds 0 and 2 return a Boolean, kind 1 a class
 * lookup, kind 3 the argument itself, and kind 4 a wrapper over type parameters.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.functions.Function1;

public final class TypeMapper extends BaseFunction implements Function1 {
    /**
     * Each constant passes arity 1 to BaseFunction.
     */
    public static final TypeMapper CLASS_KEY = new TypeMapper(1, 0);
    public static final TypeMapper JAVA_CLASS_KEY = new TypeMapper(1, 1);
    public static final TypeMapper SUBTYPE_KEY = new TypeMapper(1, 2);
    public static final TypeMapper CAST_KEY = new TypeMapper(1, 3);
    public static final TypeMapper TYPE_PARAMETERS_KEY = new TypeMapper(1, 4);

    public final int kind;

    public TypeMapper(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p) {
        Object result;
        switch (kind) {
            case 0:
                ErrorInfo2 descriptor = (ErrorInfo2) p;
                descriptor.getClass();
                boolean matches;
                // True only for an Item whose name from HexEncoder.nameOf is in NameSets.names;
                // every other descriptor gives false.
                if (descriptor instanceof Item) {
                    int count = KnownNames.count;
                    if (CollectionUtils.contains(NameSets.names, HexEncoder.nameOf(descriptor))) {
                        matches = true;
                    } else {
                        matches = false;
                    }
                } else {
                    matches = false;
                }

                result = matches;
                break;
            case 1:
                Class type = (Class) p;
                type.getClass();
                result = ClassLookup.forClass(type);
                break;
            case 2:
                TypeBuilder unwrapped = (TypeBuilder) p;
                unwrapped.getClass();
                // True only when the argument itself is a RawType.
                result = unwrapped instanceof RawType;
                break;
            case 3:
                FunctionDescriptorBase functionDescriptorBase = (FunctionDescriptorBase) p;
                functionDescriptorBase.getClass();
                result = functionDescriptorBase;
                break;
            // Any kind other than 0 to 3 lands here. The argument is treated as a declaration
            // whose type parameter list is wrapped in an iterable holder.
            default:
                NamedTypeNode node = (NamedTypeNode) p;
                node.getClass();
                List typeParametersList = ((ContainingDeclaration) node).getTypeParameters();
                typeParametersList.getClass();
                Iterable iterable = (Iterable) typeParametersList;
                result = new IterableHolder(iterable);
        }
        return result;
    }

}
