/*
 * Resolves a nullable copy of the repository's default type.
 */
package unnamed;

public final class NullableTypeResolver extends TypeResolverBase {
    @Override
    public final TypeModel getNullableType(ItemRepository itemRepository) {
        SimpleTypeModel nullableType = itemRepository.getCount().getDefaultType().withNullable(true);
        // A null result is reported with code 49, then throw null raises a NullPointerException.
        if (nullableType == null) {
            NullReporter.reportNull(49);
            throw null;
        }
        return nullableType;
    }

    public NullableTypeResolver(Object owner) {
        super(owner);
    }
}
