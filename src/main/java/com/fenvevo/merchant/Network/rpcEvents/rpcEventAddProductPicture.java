package com.fenvevo.merchant.Network.rpcEvents;

import com.fenvevo.merchant.Models.kcProduct;

/**
 * The reply to adding a product's picture (the legacy SDK's class is missing; written from its callers):
 * the product with the address of its new image.
 */
public class rpcEventAddProductPicture extends rpcEvent {
    public kcProduct getSelf() {
        kcProduct product = new kcProduct();
        product.fromJson(getResultObject());
        return product;
    }
}
