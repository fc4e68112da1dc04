/*
 * Immutable holder that bundles a name table, a class proto, a binary metadata version and a
 * source element, and builds its equality, hash and string form from all four fields. Equality
 * compares the name table, proto and source element through StringUtils2.areEqual and the version
 * through its own equals.
 */
package unnamed;

public final class ClassData {
    public ClassData(
            NameTable nameResolver,
            ClassProto classProto,
            BinaryMetadataVersion metadataVersion,
            SourceFile sourceElement
    ) {
        this.nameResolver = nameResolver;
        this.classProto = classProto;
        this.metadataVersion = metadataVersion;
        this.sourceElement = sourceElement;
    }

    public final NameTable nameResolver;
    public final ClassProto classProto;
    public final BinaryMetadataVersion metadataVersion;
    public final SourceFile sourceElement;

    @Override
    public final boolean equals(Object other) {
        // The same instance is equal at once; any other object that is not a ClassData, including
        // null, gives false.
        if (this != other) {
            if (other instanceof ClassData) {
                ClassData data = (ClassData) other;
                if (StringUtils2.areEqual(this.nameResolver, data.nameResolver)
                        && StringUtils2.areEqual(this.classProto, data.classProto)
                        && this.metadataVersion.equals(data.metadataVersion)
                        && StringUtils2.areEqual(this.sourceElement, data.sourceElement)) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the four field hashes with the multiply-by-31 scheme and calls hashCode directly
        // on each field, so a null field makes this throw NullPointerException.
        return (((this.nameResolver.hashCode() * 31 + this.classProto.hashCode()) * 31 + this.metadataVersion.hashCode()) * 31) + this.sourceElement.hashCode();
    }

    @Override
    public final String toString() {
        return "ClassData(nameResolver=" + this.nameResolver + ", classProto=" + this.classProto + ", metadataVersion=" + this.metadataVersion + ", sourceElement=" + this.sourceElement + ')';
    }
}
