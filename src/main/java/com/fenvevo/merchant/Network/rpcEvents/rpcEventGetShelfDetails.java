package com.fenvevo.merchant.Network.rpcEvents;

import com.fenvevo.merchant.Models.kcShelf;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The reply listing the merchant's shelves with their products (the legacy SDK's class is missing; written
 * from its callers): "shelves", each with its "products".
 */
public class rpcEventGetShelfDetails extends rpcEvent {
    private final ArrayList<kcShelf> mShelves = new ArrayList<>();

    @Override
    protected void parseResult(JSONObject result) {
        JSONArray shelves = result.optJSONArray("shelves");
        for (int i = 0; shelves != null && i < shelves.length(); i++) {
            JSONObject json = shelves.optJSONObject(i);
            if (json != null) {
                kcShelf shelf = new kcShelf();
                shelf.fromJson(json);
                shelf.loadProducts(json.optJSONArray("products"));
                mShelves.add(shelf);
            }
        }
    }

    public ArrayList<kcShelf> getShelves() {
        return mShelves;
    }
}
