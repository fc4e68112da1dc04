package com.fenvevo.merchant.Network.rpcEvents;

import com.fenvevo.merchant.Models.kcShelf;

/**
 * The reply to creating a shelf (the legacy SDK's class is missing; written from its callers): the new
 * shelf as the server made it.
 */
public class rpcEventCreateShelf extends rpcEvent {
    public kcShelf getSelf() {
        kcShelf shelf = new kcShelf();
        shelf.fromJson(getResultObject());
        return shelf;
    }
}
