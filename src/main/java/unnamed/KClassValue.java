/*
 * Constant for a class literal whose type is built as KClass of the referenced type, using the
 * module's built-ins. The wrapped value is either a ready KotlinTypeValue or a NormalClassValue
 * holding a class id and an array dimension count. The class id is resolved in the module and
 * passed through withVariance once per dimension; if it cannot be resolved, an error type is
 * produced instead of failing.
 */
package unnamed;

public final class KClassValue extends ConstantExpression {
    @Override
    public final KotlinType getType(ItemRepository module) {
        ItemList3 empty = ItemList3.EMPTY;
        ElementRef builtIns = module.getCount();
        TypeDescriptor kClass = builtIns.findAnnotation(StandardNames.K_CLASS.getKey());
        // A missing KClass descriptor is fatal: fail is called, and the throw null makes sure the
        // method cannot go on.
        if (kClass == null) {
            ElementRef.fail(21);
            throw null;
        }
        Object value = this.value;
        ConstantHolder holder = (ConstantHolder) value;
        KotlinType type;
        if (holder instanceof KotlinTypeValue) {
            type = ((KotlinTypeValue) value).type;
        } else {
            // Only the two holder kinds are handled; any other value ends in throwNoWhenBranch.
            if (!(holder instanceof NormalClassValue)) {
                ObjectFactory.throwNoWhenBranch();
                return null;
            }
            ArrayType aType = ((NormalClassValue) value).value;
            PropertyKey reference = aType.elementType;
            int arrayDimensions = aType.dimensions;
            TypeDescriptor clazz = EventLogger2.resolveClassOrNull(module, reference);
            if (clazz != null) {
                AnnotatedType unsubstitutedType = clazz.getReturnType();
                SimpleKotlinType projected = CloseUtil.projectType(unsubstitutedType);
                // Applies withVariance with INVARIANT once per dimension, so a dimension count of
                // 2 wraps the projected type twice and a count of 0 leaves it unchanged.
                for (int i = 0; i < arrayDimensions; ++i) {
                    ElementRef moduleBuiltIns = module.getCount();
                    Variance3 INVARIANT = Variance3.INVARIANT;
                    projected = moduleBuiltIns.withVariance(INVARIANT, projected);
                }
                type = projected;
            } else {
                // An unresolved class still yields a type: an error type carrying the reference
                // text and the dimension count as a string.
                String canonicalName = reference.toString();
                String dimensions = String.valueOf(arrayDimensions);
                type = ErrorTypes.createErrorType(ErrorClassKind.UNRESOLVED_KCLASS_CONSTANT_VALUE, canonicalName, dimensions);
            }
        }
        // The computed type becomes the only type argument of the KClass type, built with the
        // EMPTY list and the kClass descriptor.
        ArgumentProjection typeBis = new ArgumentProjection(type);
        return CloseUtil.createSimpleType(empty, kClass, BaseFormatter.listOf(typeBis));
    }

    public KClassValue(Object value) {
        super(value);
    }

    public KClassValue(PropertyKey classId, int arrayDimensions) {
        super(new NormalClassValue(new ArrayType(classId, arrayDimensions)));
    }
}
