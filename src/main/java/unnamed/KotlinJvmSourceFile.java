/*
 * Identifies a compiled Kotlin class from its header. The constructor derives the class id from
 * the header's class, and a facade class id only for multifile class parts. toClassId splits the
 * internal name at its last slash into a dotted package FqName and a simple Name. getIdentifier
 * and toString format these ids for messages.
 */
package unnamed;

public final class KotlinJvmSourceFile implements Identifiable {
    public final InternalClassName classId;
    public final InternalClassName facadeClassId;
    public final ClassKey2 header;

    public KotlinJvmSourceFile(ClassKey2 header, ProtoMessage nameResolver, StringTable typeTable, VersionInfo metadataVersion) {
        this.classId = InternalClassName.byClassId(ClassIds.of(header.clazz));
        ClassHeader koc_keyType = header.keyType;
        String fileId = null;
        String koc_fileId = koc_keyType.facadeName;
        // facadeClassId stays null for every other header kind, and also when the facade name is
        // null or empty.
        if (koc_keyType.kind == HeaderKind.MULTIFILE_CLASS_PART) {
            fileId = koc_fileId;
        }
        this.facadeClassId = fileId == null || fileId.length() == 0 ? null : InternalClassName.byInternalName(fileId);
        this.header = header;
        ProtoExtension extension = FieldDescriptors.serverIntField;
        Integer colorInt = (Integer) EventLogger2.getFieldIfSet(nameResolver, extension);
        if (colorInt != null) {
            typeTable.getString(colorInt.intValue());
        }
    }

    public PropertyKey toClassId() {
        InternalClassName classId = this.classId;
        String str = classId.internalName;
        FqName newKey;
        // Example: kotlin/collections/ListKt gives the package kotlin.collections, and a name with
        // no slash maps to the root package.
        int itemType = str.lastIndexOf("/");
        if (itemType == -1) {
            newKey = FqName.ROOT;
            if (newKey == null) {
                InternalClassName.reportNull(7);
                throw null;
            }
        } else {
            String substring = str.substring(0, itemType);
            newKey = new FqName(substring.replace('/', '.'));
        }
        classId = this.classId;
        String str2 = classId.getInternalName();
        itemType = StringSearch.lastIndexOf(str2, 0, 6, '/');
        if (itemType != -1) {
            // When a slash is found, only the text after it becomes the simple name, e.g. ListKt.
            str2 = str2.substring(itemType + 1, str2.length());
        }
        Name simpleName = Name.identifier(str2);
        return new PropertyKey(newKey, simpleName);
    }

    @Override
    public String getIdentifier() {
        PropertyKey classId = toClassId();
        // The package and simple name are joined into one FqName and shown in the form Class
        // 'kotlin.collections.ListKt'.
        return "Class '" + classId.asSingleFqName().asString() + "'";
    }

    @Override
    public String toString() {
        return KotlinJvmSourceFile.class.getSimpleName() + ": " + this.classId;
    }

}
