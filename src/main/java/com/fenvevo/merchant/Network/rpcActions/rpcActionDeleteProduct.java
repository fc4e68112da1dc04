package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.merchant.Models.kcProduct;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventDeleteProduct;

/**
 * Deletes a product (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionDeleteProduct extends rpcAction {
    public rpcActionDeleteProduct(kcProduct product) {
        super(rpcProtocol.TARGET_PRODUCT, "delete");
        put(rpcProtocol.ID, product.getId());
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventDeleteProduct();
    }
}
