/*
 * Builds, once at class load, a descriptor for an abstract built-in interface. The interface sits
 * in a package fragment of the default module and takes one contravariant type parameter named T.
 * The static initializer fills an editable class descriptor step by step. It publishes the result
 * through DESCRIPTOR only after the type parameters and the type constructor are set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class BuiltInInterfaces {
    public static final EditableClassInfo DESCRIPTOR;

    static {
        ModuleInfo module = ModuleRegistry.defaultModule;
        QualifiedName packageName = BuiltinNames.packageName;
        PackageFragment packageFragment = new PackageFragment(module, packageName);
        DeclarationKind kind = DeclarationKind.INTERFACE;
        Identifier name = BuiltinNames.typeName.shortName();
        SimpleStorageProvider storage = StorageProvider.DEFAULT;
        EditableClassInfo descriptor = new EditableClassInfo(packageFragment, kind, name, storage);
        descriptor.modality = ClassModality.ABSTRACT;
        descriptor.visibility = AccessLevels.DEFAULT;
        // The single type parameter is declared with in-variance at index 0 with a default bound,
        // and it uses the same storage provider as the descriptor.
        List typeParameters = BaseFormatter.singletonList(TypeParameterInfo.createWithDefaultBound(descriptor, VarianceKind.IN_VARIANCE, Identifier.of("T"), 0, storage));
        // Type parameters may be assigned only once. If they are already set, the initializer
        // throws IllegalStateException, which aborts class initialization.
        if (descriptor.typeParameters == null) {
            ArrayList parameters = descriptor.typeParameters = new ArrayList<>(typeParameters);
            ArrayList supertypes = descriptor.supertypes;
            StorageProvider descriptorStorage = descriptor.storage;
            // The type constructor is built from the freshly assigned parameter list and the
            // descriptor's current supertypes, so it must come after the parameter assignment.
            descriptor.typeConstructor = new TypeConstructorInfo(descriptor, parameters, supertypes, descriptorStorage);
            // The constructor set is empty, so the loop that would stamp each constructor's return
            // type with the default type runs zero times.
            Set constructors = Collections.EMPTY_SET;
            Iterator iterator = constructors.iterator();
            while (iterator.hasNext()) {
                ((ConstructorInfo) iterator.next()).returnType = descriptor.getDefaultType();
            }
            DESCRIPTOR = descriptor;
        } else {
            Errors.illegalState(descriptor.getName(), "Type parameters are already set for ");
            throw new IllegalStateException();
        }
    }
}
