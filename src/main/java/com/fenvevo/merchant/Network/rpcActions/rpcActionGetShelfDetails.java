package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventGetShelfDetails;

/**
 * Asks for the merchant's shelves with their products (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionGetShelfDetails extends rpcAction {
    public rpcActionGetShelfDetails() {
        super(rpcProtocol.TARGET_SHELF, "get_details");
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventGetShelfDetails();
    }
}
