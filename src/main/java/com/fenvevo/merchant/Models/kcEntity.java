package com.fenvevo.merchant.Models;

/**
 * Base of the catalog's entities (shelves, products): an item the back office knows by its id.
 */
public abstract class kcEntity {

    protected int mId;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }
}
