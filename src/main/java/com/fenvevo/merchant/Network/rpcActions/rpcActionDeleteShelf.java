package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventDeleteShelf;

/**
 * Deletes the shelf of the given id (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionDeleteShelf extends rpcAction {
    public rpcActionDeleteShelf(int shelfId) {
        super(rpcProtocol.TARGET_SHELF, "delete");
        put(rpcProtocol.ID, shelfId);
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventDeleteShelf();
    }
}
