/*
 * Forwards every scope lookup to whatever getDelegate returns, so a subclass only has to supply
 * the delegate. Name, location and kind-filter arguments are first dereferenced with getClass, so
 * a null throws NullPointerException before the delegate is reached. The nameFilter argument is
 * passed through unchecked. The function, descriptor and variable lookups are not final and may be
 * overridden.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public abstract class DelegatingCollectionSource implements ErrorType
{
    public abstract ErrorType getDelegate();

    @Override
    public Collection getContributedFunctions(Name name, LookupLocation lookupLocation)
    {
        name.getClass();
        lookupLocation.getClass();
        return getDelegate().getContributedFunctions(name, lookupLocation);
    }

    @Override
    public final Set getFunctionNames()
    {
        return getDelegate().getFunctionNames();
    }

    @Override
    public Collection getContributedDescriptors(DescriptorKindFilter kindFilter, NameFilter nameFilter)
    {
        kindFilter.getClass();
        return getDelegate().getContributedDescriptors(kindFilter, nameFilter);
    }

    @Override
    public final Set getVariableNames()
    {
        return getDelegate().getVariableNames();
    }

    @Override
    public final Classifier getContributedClassifier(Name name, LookupLocation lookupLocation)
    {
        name.getClass();
        lookupLocation.getClass();
        return getDelegate().getContributedClassifier(name, lookupLocation);
    }

    @Override
    public Collection getContributedVariables(Name name, LookupLocation lookupLocation)
    {
        name.getClass();
        lookupLocation.getClass();
        return getDelegate().getContributedVariables(name, lookupLocation);
    }

    @Override
    public final Set getClassifierNames()
    {
        return getDelegate().getClassifierNames();
    }

    /**
     * Follows a chain of delegating sources recursively and returns the first delegate that is not
     * one itself; getDelegate is called up to three times here, so it is expected to return the
     * same object each time.
     */
    public final ErrorType getRootDelegate()
    {
        if (getDelegate() instanceof DelegatingCollectionSource)
        {
            ErrorType errorType = getDelegate();
            errorType.getClass();
            return ((DelegatingCollectionSource) errorType).getRootDelegate();
        }
        return getDelegate();
    }
}
