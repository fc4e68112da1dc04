/*
 * Looks up an enum class's constants by name, ignoring case; construction rejects any class that
 * is not an enum.
 */
package unnamed;

public final class EnumSerializer extends EnumDescriptor {
    public final Class enumClass;

    public EnumSerializer(Class enumClass) {
        super(enumClass, 0);

        if (!enumClass.isEnum()) {
            Logger3.throwIllegalArgument(enumClass, " is not an Enum type.");
            throw null;
        }

        this.enumClass = enumClass;
    }

    @Override
    public final String getClassName() {
        return enumClass.getName();
    }

    @Override
    public final Enum findConstant(String key) {
        // Scans in declaration order, so if two names differ only by case, the first declared
        // wins; no match throws.
        for (Object value : enumClass.getEnumConstants())
            if (((Enum) value).name().equalsIgnoreCase(key)) return (Enum) value;

        throw new IllegalArgumentException("Enum value " + key + " not found for type " + enumClass.getName() + ".");
    }
}
