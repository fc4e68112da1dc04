package com.fenvevo.merchant.Network.rpcEvents;

import com.fenvevo.merchant.Models.kcProduct;

/**
 * The reply to creating a product (the legacy SDK's class is missing; written from its callers): the
 * product as the server stored it.
 */
public class rpcEventCreateProduct extends rpcEvent {
    public kcProduct getSelf() {
        kcProduct product = new kcProduct();
        product.fromJson(getResultObject());
        return product;
    }
}
