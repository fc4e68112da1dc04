/*
 * Creates a product on a shelf. It copies every key of the product's JSON into the call and then
 * adds the shelf id. The reply is the create-product event.
 */
package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.merchant.Models.kcProduct;

import org.json.JSONObject;

import java.util.Iterator;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCreateProduct;

/**
 * Creates a product on the given shelf (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionCreateProduct extends rpcAction {
    public rpcActionCreateProduct(int shelfId, kcProduct product) {
        super(rpcProtocol.TARGET_PRODUCT, "create");
        JSONObject json = product.toJson();
        // Copies key by key, so the call carries exactly the fields that the product's JSON has.
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(key, json.opt(key));
        }
        // Put last, so it replaces any shelf id that the product's JSON already held.
        put(rpcProtocol.ATTR_PRODUCT_SHELF_ID, shelfId);
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventCreateProduct();
    }
}
