package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.merchant.Models.kcShelf;

import org.json.JSONObject;

import java.util.Iterator;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventUpdateShelf;

/**
 * Stores a shelf's id, name and order as the device holds them (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionUpdateShelf extends rpcAction {
    public rpcActionUpdateShelf(kcShelf shelf) {
        super(rpcProtocol.TARGET_SHELF, "update");
        JSONObject json = shelf.toJson();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(key, json.opt(key));
        }
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventUpdateShelf();
    }
}
