package com.fenvevo.merchant.serverdriven.model;

import java.io.Serializable;
import java.util.List;

/**
 * Base for entities that are found by a string ref within a list.
 */
public class RefEntity implements Serializable {

    protected String ref;

    public RefEntity() {
    }

    public String getRef() {
        return this.ref;
    }

    protected void setRef(String ref) {
        this.ref = ref;
    }

    /**
     * Linear search that returns the first entity whose ref equals the given one. It returns null
     * for a null list or ref; an entity with a null ref is skipped.
     */
    protected static <T extends RefEntity> T getEntity(List<T> list, String ref) {
        if(list != null && ref != null) {
            for (T entity : list) {
                if (ref.equals(entity.getRef())) {
                    return entity;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    public String toString() {
        return String.format("BaseEntity{ref=%s}", new Object[]{this.ref});
    }
}
