/*
 * Constant expression naming one enum entry by its class and entry name. Resolving its type looks
 * the class up in the repository and yields that class's default type, or an enum error type built
 * from the class and entry names when the class is missing or is not an enum.
 */
package unnamed;

public final class EnumEntryType extends ConstantExpression {
    public final ClassIdentifier enumClass;
    public final Name entryName;

    public EnumEntryType(ClassIdentifier enumClass, Name entryName) {
        // The class and name pair is also handed to the superclass as the constant's value.
        super(new IndexPair(enumClass, entryName));
        this.enumClass = enumClass;
        this.entryName = entryName;
    }

    @Override
    public final KotlinType resolveEnumClass(ItemRepository itemRepository) {
        itemRepository.getClass();
        ClassIdentifier enumClass = this.enumClass;
        TypeDescriptor descriptor = EventLogger2.findClass(itemRepository, enumClass);
        AnnotatedType t = null;
        if (descriptor != null) {
            int i = DescriptorHelper.initFlag;
            // A class that is found but is not an enum class is treated exactly like a missing
            // one.
            if (!DescriptorHelper.isKind(descriptor, ClassKind.ENUM_CLASS)) {
                descriptor = null;
            }
            if (descriptor != null) {
                t = descriptor.defaultType();
            }
        }
        if (t == null) {
            return ErrorTypes.createErrorType(ErrorClassKind.ERROR_ENUM_TYPE, enumClass.toString(), this.entryName.identifier);
        }
        return t;
    }

    @Override
    public final String toString() {
        // Uses the short class name, so an entry RED of class Color prints as Color.RED.
        return this.enumClass.shortName() + "." + this.entryName;
    }
}
