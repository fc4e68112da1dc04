/*
 * A coroutine context element that records which data store an update is running on and links to
 * the element of the enclosing update, forming a chain from inner to outer. guardNestedUpdate
 * walks that chain so a nested update on a store already being updated fails at once. The context
 * operations go to shared helpers, and getKey returns one fixed key for every instance.
 */
package unnamed;

public final class NestedDataStore implements CoroutineContextElement {
    public final DataStoreInstance store;
    public final NestedDataStore parent;

    public NestedDataStore(NestedDataStore parentData, DataStoreInstance storeA) {
        parent = parentData;
        store = storeA;
    }

    // Walks up the chain of enclosing updates and fails if this store is already being updated.
    public final void guardNestedUpdate(DataStoreInstance sameStore) {
        // Compares by reference; for a chain A then B, a call with B checks A, moves to B and
        // throws.
        if (store != sameStore) {
            NestedDataStore parentData = parent;
            // Reaching the outermost element without a match means the store is free, and the
            // method returns normally.
            if (parentData != null) {
                parentData.guardNestedUpdate(sameStore);
            }
        } else {
            String msg = "Calling updateData inside updateData on the same DataStore instance is not supported\nsince updates made in the parent updateData call will not be visible to the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 for details.";
            ExceptionUtils.throwIllegalState(msg);
        }
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        // A single element folds by applying the operation once to the initial value and itself.
        return operation.invoke(initial, this);
    }

    @Override
    public final CoroutineContextElement get(CoroutineContextKey key) {
        return SheetStateCallbackBase.getElement(this, key);
    }

    @Override
    public final CoroutineContextKey getKey() {
        // Every instance shares this key, so adding a newer element replaces the older one in the
        // context, and the old one stays reachable only through parent.
        return ReflectionSupport.updatingElementKey;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContextKey key) {
        return SheetStateCallbackBase.minusKeyElement(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return SheetStateCallbackBase.plusContext(this, context);
    }
}
