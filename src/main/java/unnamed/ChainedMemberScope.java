/*
 * Combines an ordered array of member scopes into one scope that answers each lookup by asking the
 * inner scopes in array order. Function, property and variable lookups return the single scope's
 * own result when there is one scope, and otherwise fold every scope's result together with
 * FileUtils.mergeCollections. Name queries union the inner name sets in first-seen order.
 * Classifier lookup returns the first non-deferred hit and falls back to the earliest deferred
 * one.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ChainedMemberScope implements ErrorType {
    public final String name;
    /**
     * Stored as passed, without copying; order matters because getClassifier takes the earliest
     * usable hit and name sets keep first-seen order.
     */
    public final ErrorType[] scopes;

    public ChainedMemberScope(String name, ErrorType[] memberScopes) {
        this.name = name;
        this.scopes = memberScopes;
    }

    @Override
    public final Collection getFunctions(Name functionName, LookupLocation location) {
        // getClass() throws NullPointerException on a null name or location before any inner scope
        // is consulted.
        functionName.getClass();
        location.getClass();
        ErrorType[] memberScopes = scopes;
        int length = memberScopes.length;
        // With no scopes the shared empty collection is returned; with exactly one, that scope's
        // result is returned unmerged.
        if (length == 0) {
            return EmptyCollections.INSTANCE;
        }
        if (length == 1) {
            return memberScopes[0].getFunctions(functionName, location);
        }
        // The accumulator starts as null, so the first merge receives null on that side.
        Collection result = null;
        int i = 0, mSize = memberScopes.length;
        for (; i < mSize; i++) {
            result = FileUtils.mergeCollections(result, memberScopes[i].getFunctions(functionName, location));
        }
        // If merging leaves the accumulator null, a shared empty set is returned instead, so
        // callers never get null from this path.
        if (result == null) {
            return EmptySetHolder.INSTANCE;
        }
        return result;
    }

    @Override
    public final Set getFunctionNames() {
        // LinkedHashSet drops a name that several scopes report and keeps the order of first
        // appearance.
        Set<Name> linkedHashSet = new LinkedHashSet();
        for (ErrorType memberScope : this.scopes) {
            CollectionUtils.addAllTo(linkedHashSet, memberScope.getFunctionNames());
        }
        return linkedHashSet;
    }

    @Override
    public final Collection getVariables(DescriptorKindFilter kindFilter, Callback3 nameFilter) {
        kindFilter.getClass();
        ErrorType[] memberScopes = scopes;
        int length = memberScopes.length;
        if (length == 0) {
            return EmptyCollections.INSTANCE;
        }
        if (length == 1) {
            return memberScopes[0].getVariables(kindFilter, nameFilter);
        }
        Collection result = null;
        int i = 0, mSize = memberScopes.length;
        for (; i < mSize; i++) {
            result = FileUtils.mergeCollections(result, memberScopes[i].getVariables(kindFilter, nameFilter));
        }
        if (result == null) {
            return EmptySetHolder.INSTANCE;
        }
        return result;
    }

    @Override
    public final Set getVariableNames() {
        ErrorType[] elements = this.scopes;
        // Throws NullPointerException here if the scope array itself is null.
        elements.getClass();
        Set<Name> linkedHashSet = new LinkedHashSet();
        for (ErrorType memberScope : elements) {
            CollectionUtils.addAllTo(linkedHashSet, memberScope.getVariableNames());
        }
        return linkedHashSet;
    }

    @Override
    public final Classifier getClassifier(Name classifierName, LookupLocation location) {
        classifierName.getClass();
        location.getClass();
        // a deferred classifier is only used when no other scope has one
        Classifier fClassifier = null;
        ErrorType[] scopeArray = scopes;
        int i = 0, mLength = scopeArray.length;
        for (; i < mLength; i++) {
            Classifier existingClassifier = scopeArray[i].getClassifier(classifierName, location);
            if (existingClassifier != null) {
                // Example: scopes [deferred A, plain B] give B; [deferred A, deferred C] give A,
                // because only the first deferred hit is kept; no hits give null.
                if (!(existingClassifier instanceof Controller) || !((Controller) existingClassifier).isDeferred()) {
                    fClassifier = existingClassifier;
                    break;
                } else {
                    if (fClassifier == null) {
                        fClassifier = existingClassifier;
                    }
                }
            }
        }
        return fClassifier;
    }

    @Override
    public final Collection getProperties(Name propertyName, LookupLocation location) {
        propertyName.getClass();
        location.getClass();
        ErrorType[] memberScopes = scopes;
        int length = memberScopes.length;
        if (length == 0) {
            return EmptyCollections.INSTANCE;
        }
        if (length == 1) {
            return memberScopes[0].getProperties(propertyName, location);
        }
        Collection result = null;
        int i = 0, mSize = memberScopes.length;
        for (; i < mSize; i++) {
            result = FileUtils.mergeCollections(result, memberScopes[i].getProperties(propertyName, location));
        }
        if (result == null) {
            return EmptySetHolder.INSTANCE;
        }
        return result;
    }

    @Override
    public final Set getPropertyNames() {
        Set<Name> linkedHashSet = new LinkedHashSet();
        for (ErrorType memberScope : this.scopes) {
            CollectionUtils.addAllTo(linkedHashSet, memberScope.getPropertyNames());
        }
        return linkedHashSet;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
