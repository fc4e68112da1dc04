package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.merchant.Models.kcProduct;

import org.json.JSONObject;

import java.util.Iterator;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventUpdateProduct;

/**
 * Stores a product as the device holds it (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionUpdateProduct extends rpcAction {
    public rpcActionUpdateProduct(kcProduct product) {
        super(rpcProtocol.TARGET_PRODUCT, "update");
        JSONObject json = product.toJson();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(key, json.opt(key));
        }
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventUpdateProduct();
    }
}
