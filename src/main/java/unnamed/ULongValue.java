/*
 * Wraps a long as an unsigned-long constant. resolveType looks up the ULong type and falls back to
 * a NOT_FOUND_UNSIGNED_TYPE error type when the lookup fails.
 */
package unnamed;

public final class ULongValue extends AbstractObjectWrapper {
    public ULongValue(long value) {
        super(Long.valueOf(value));
    }

    @Override
    public KotlinType resolveType(ItemRepository repository) {
        TypeDescriptor descriptor = PackageFragment2.findParentView(repository, TypeConstants.U_LONG);
        AnnotatedType ctx = descriptor != null ? descriptor.getAnnotatedType() : null;
        return ctx != null ? ctx : ErrorTypes.error(ErrorClassKind.NOT_FOUND_UNSIGNED_TYPE, "ULong");
    }

    @Override
    public String toString() {
        // Renders the value as source text, e.g. 5 gives "5.toULong()".
        return value + ".toULong()";
    }
}
