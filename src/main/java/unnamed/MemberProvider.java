/*
 * Supplies the functions, properties and constructors of a TypeDescriptor, and the descriptors it
 * contributes for a given name.
 */
package unnamed;

import java.util.Collection;

public interface MemberProvider {

    public abstract Collection getFunctions(TypeDescriptor typedescriptor);

    public abstract Collection getProperties(TypeDescriptor typedescriptor);

    public abstract Collection getConstructors(TypeDescriptor typedescriptor);

    public abstract Collection getContributedDescriptors(Name name, TypeDescriptor typedescriptor);
}
