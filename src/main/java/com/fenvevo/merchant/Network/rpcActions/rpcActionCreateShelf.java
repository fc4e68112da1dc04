package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCreateShelf;

/**
 * Creates a shelf of the given name (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionCreateShelf extends rpcAction {
    public rpcActionCreateShelf(String shelfName) {
        super(rpcProtocol.TARGET_SHELF, "create");
        put(rpcProtocol.ATTR_SHELF_NAME, shelfName);
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventCreateShelf();
    }
}
