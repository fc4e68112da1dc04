/*
 * Base for model containers that hold entities in a map keyed by entity id. It also dispatches
 * kcEvent events and listens for them as an EventDispatcher listener. Subclasses get direct access
 * to the protected map, and getEntities hands the same live map to callers.
 */
package com.fenvevo.merchant.Models;

import com.fenvevo.merchant.legacyEvents.EventDispatcher;
import com.fenvevo.merchant.legacyEvents.kcEvent;

import java.util.HashMap;

public abstract class EntitiesContainer<CLASS_OBJECT extends kcEntity> extends EventDispatcher<kcEvent> implements EventDispatcher.kcEventListener {

    private static final String TAG = "kcEntitiesContainer";

    /**
     * At most one entity per id: adding a second entity with an existing id replaces the first.
     */
    protected HashMap<Integer, CLASS_OBJECT> mEntities;

    protected EntitiesContainer() {
        mEntities = new HashMap<>();
    }

    public int count() {
        return mEntities.size();
    }

    public HashMap<Integer, CLASS_OBJECT> getEntities() {
        return mEntities;
    }

    /**
     * Returns null for an unknown id.
     */
    public CLASS_OBJECT getEntity(int entityId) {
        // HashMap.get already returns null for a missing key, so this gives the same result as a
        // plain get.
        return mEntities.containsKey(entityId) ? mEntities.get(entityId) : null;
    }

    public void addEntity(CLASS_OBJECT entity) {
        // The entity must be non-null, since its id is read before the put.
        mEntities.put(entity.getId(), entity);
    }

    /**
     * A null entity is ignored. Removal goes by the id of the argument, so any stored entity with
     * that id is removed, even if it is a different object.
     */
    public void removeEntity(CLASS_OBJECT entity) {
        if (entity != null) {
            Integer entityId = entity.getId();
            if (mEntities.containsKey(entityId)) {
                mEntities.remove(entityId);
            }
        }
    }

}
