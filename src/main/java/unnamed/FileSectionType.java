/*
 * Section kinds of a file, each tied to a numeric value, with fromValue mapping a value back to
 * its constant.
 */
package unnamed;

public enum FileSectionType
{
    DEX_FILES(0),
    EXTRA_DESCRIPTORS(1),
    CLASSES(2),
    METHODS(3),
    AGGREGATION_COUNT(4);

    private final long mValue;

    FileSectionType(long value) {
        mValue = value;
    }

    public long getValue() {
        return mValue;
    }

    public static FileSectionType fromValue(long stubType)
    {
        int i = 0;
        FileSectionType[] values = FileSectionType.values();
        int length = values.length;

        // Linear scan over the constants, whose values are 0 through 4; for example, 3 returns
        // METHODS.
        while (i < length)
        {
            FileSectionType type = values[i];
            if (type.getValue() == stubType)
            {
                return type;
            }

            i++;
        }

        // Any unmatched value goes to the throw helper; the null return is reached only if that
        // helper returns normally.
        ThrowHelper.throwIllegalArgument(ColumnHelper.concat(stubType, "Unsupported FileSection Type "));
        return null;
    }
}
