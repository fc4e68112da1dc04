/*
 * Declares member lookups for a scope: the sets of function, variable and property names, lookups
 * of these by name and location or by kind and name filter, and classifier lookup. defaultSource
 * is an implicitly static final constant shared by every implementer.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter;

public interface MemberLookup {
    Set getFunctionNames();

    Collection getFunctions(Name name, LookupLocation location);

    Set getVariableNames();

    Collection getVariables(DescriptorKindFilter kindFilter, NameFilter nameFilter);

    Set getPropertyNames();

    Collection getProperties(Name name, LookupLocation location);

    Classifier getClassifier(Name name, LookupLocation location);

    LookupDefaults defaultSource = LookupDefaults.instance;
}
