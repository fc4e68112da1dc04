package com.fenvevo.merchant.Models;

import com.fenvevo.base.common.network.rpcProtocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A shelf of the merchant's catalog: its id, name, display order and the products on it, read from
 * and written to the back office's JSON ("id", "name", "order", "products").
 */
public class kcShelf extends kcEntity {

    private String mName;
    private int mOrder;
    private final ArrayList<kcProduct> mProducts = new ArrayList<>();

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getOrder() {
        return mOrder;
    }

    /** Takes the fields the JSON holds; a field it lacks keeps its value. */
    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        mId = json.optInt(rpcProtocol.ID, mId);
        if (json.has(rpcProtocol.ATTR_SHELF_NAME)) {
            mName = json.optString(rpcProtocol.ATTR_SHELF_NAME, mName);
        }
        mOrder = json.optInt(rpcProtocol.ATTR_SHELF_ORDER, mOrder);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(rpcProtocol.ID, mId);
            json.put(rpcProtocol.ATTR_SHELF_NAME, mName);
            json.put(rpcProtocol.ATTR_SHELF_ORDER, mOrder);
        } catch (JSONException e) {
            // only a null key or a non-finite number gets here
        }
        return json;
    }

    /**
     * Puts the products of the JSON array on this shelf, each also kept in the products cache
     * (ProductsModel) under its id. A null array loads nothing.
     */
    public void loadProducts(JSONArray products) {
        if (products == null) {
            return;
        }
        for (int i = 0; i < products.length(); i++) {
            JSONObject json = products.optJSONObject(i);
            if (json != null) {
                kcProduct product = new kcProduct();
                product.fromJson(json);
                ProductsModel.Instance().addEntity(product);
                addProduct(product);
            }
        }
    }

    /** Adds the product once; a product with the same id already on the shelf is replaced. */
    public void addProduct(kcProduct product) {
        removeProduct(product);
        mProducts.add(product);
    }

    /** Takes the product (by id) off the shelf; false when it was not on it. */
    public boolean removeProduct(kcProduct product) {
        boolean removed = false;
        if (product == null) {
            return false;
        }
        for (int i = mProducts.size() - 1; i >= 0; i--) {
            if (mProducts.get(i).getId() == product.getId()) {
                mProducts.remove(i);
                removed = true;
            }
        }
        return removed;
    }
}
