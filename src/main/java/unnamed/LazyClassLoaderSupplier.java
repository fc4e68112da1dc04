/*
 * Supplies one of four lazily computed values, chosen by kind and built from the two constructor
 * objects: a LazyScope for a class's descriptor, the singleton instance of an object class read by
 * reflection, the Class of a multifile facade loaded through a package's class loader, or a new
 * PackageFragment. Every Throwable, checked reflection exceptions included, leaves invoke
 * unchanged through rethrow.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Objects;

public final class LazyClassLoaderSupplier extends FunctionBase implements Supplier {
    public final int kind;
    public final Object first;
    public final Object second;

    public LazyClassLoaderSupplier(int kind, Object first, Object second) {
        super(0);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        try {
            int i = this.kind;
            Object second = this.second;
            Object first = this.first;
            switch (i) {
                case 0:
                    ClassDataHolder owner = (ClassDataHolder) first;
                    return new LazyScope(Objects.requireNonNull(owner.computeDescriptor()), (ModuleContext) second,
                            new LazyValueSupplier(owner, 2));
                case 1:
                    Class<?> jClass = ((KClassReference) second).jClass;
                    TypeDescriptor descriptor = ((DescriptorHolder) first).getDescriptor();
                    // Only object declarations have a singleton instance, so classes of any other
                    // kind yield null.
                    if (descriptor.getKind() != ClassKind.OBJECT) {
                        return null;
                    }
                    Field field;
                    if (descriptor.isCompanionObject()) {
                        LinkedHashSet mappedClassIds = ClassMappings.classIds;
                        // A companion that is not special is read from a static field named after
                        // the companion on the enclosing class; a special companion and a plain
                        // object are read from their own INSTANCE field.
                        if (!StringUtils3.isSpecialCompanion(descriptor)) {
                            field = jClass.getEnclosingClass().getDeclaredField(descriptor.getName().asString());
                        } else {
                            field = jClass.getDeclaredField("INSTANCE");
                        }
                    } else {
                        field = jClass.getDeclaredField("INSTANCE");
                    }
                    // The field is static, so get takes null as its receiver.
                    Object instance = field.get(null);
                    // Calling getClass() turns a null instance into a NullPointerException instead
                    // of returning null.
                    instance.getClass();
                    return instance;
                case 2:
                    KotlinClassFile classFile = (KotlinClassFile) ((PackageDataHolder) first).binaryClass.invoke();
                    String className;
                    if (classFile != null) {
                        ClassHeader header = classFile.header;
                        className = header.multifileClassName;
                        // The facade name is used only for a multifile class part; any other
                        // header kind, a missing class file or an empty name returns null.
                        if (header.kind != HeaderKind.MULTIFILE_CLASS_PART) {
                            className = null;
                        }
                    } else {
                        className = null;
                    }
                    if (className == null) {
                        return null;
                    }
                    if (!(className.length() > 0)) {
                        return null;
                    }
                    ClassLoader classLoader = ((PackageReference) second).jClass.getClassLoader();
                    // Converts the slash-separated internal name to the dotted binary name that
                    // loadClass expects, e.g. "a/b/FooKt" becomes "a.b.FooKt".
                    String binaryName = className.replace('/', '.');
                    binaryName.getClass();
                    return classLoader.loadClass(binaryName);
                default:
                    LazyPackageFragmentProvider lazyPackageFragmentProvider = (LazyPackageFragmentProvider) first;
                    return new PackageFragment(lazyPackageFragmentProvider.components, (RequestHolder) second);
            }
        } catch (Throwable thrown) {
            // rethrow throws the original Throwable, so callers see a NoSuchFieldException or
            // ClassNotFoundException itself rather than a wrapper.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked reflection exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the compiler accepts this throw without a throws clause and
        // any Throwable passes through; the declared RuntimeException return is never produced.
        throw (T) thrown;
    }
}
