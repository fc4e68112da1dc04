/*
 * Event carrying which kind of product to add; the no-argument constructor defaults to CUSTOM.
 */
package com.fenvevo.merchant.events;

import androidx.annotation.NonNull;

public class AddProductEvent {
    private final Type mType;

    public AddProductEvent() {
        mType = Type.CUSTOM;
    }

    public AddProductEvent(@NonNull Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public enum Type {
        CUSTOM, DELIVERY, PICKUP
    }
}
