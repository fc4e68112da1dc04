package com.fenvevo.merchant.Models;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.CoreState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A product of the merchant's catalog: id, title, VAT, shelf, image and its prices, read from and
 * written to the back office's JSON ("id", "title", "vat_id", "shelf_id", "image_url", "prices"). A
 * custom item (an amount typed at the terminal) lives only in the order and has no VAT
 * (OrderModel.NO_VAT_ID).
 */
public class kcProduct extends kcEntity {

    private String mTitle;
    private int mVatId = OrderModel.NO_VAT_ID;
    private int mShelfId;
    private String mImageUrl;
    private boolean mIsCustomItem;
    private final ArrayList<kcPrice> mPrices = new ArrayList<>();

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getVatId() {
        return mVatId;
    }

    public int getShelfId() {
        return mShelfId;
    }

    public void setShelfId(int shelfId) {
        mShelfId = shelfId;
    }

    /** The shelf of the user's catalog this product is on; null when that shelf is not loaded. */
    public kcShelf getShelf() {
        return CoreState.Instance().get(UserModel.class).getShelvesModel().getShelf(mShelfId);
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public boolean isCustomItem() {
        return mIsCustomItem;
    }

    public void setIsCustomItem(boolean isCustomItem) {
        mIsCustomItem = isCustomItem;
    }

    /** Not yet stored by the back office: it has no id of its own (0 or a temporary negative one). */
    public boolean isNewProduct() {
        return mId <= 0;
    }

    /** Adds the price once (the same object twice is refused). */
    public boolean addPrice(kcPrice price) {
        if (price == null || mPrices.contains(price)) {
            return false;
        }
        return mPrices.add(price);
    }

    public boolean removePrice(kcPrice price) {
        return mPrices.remove(price);
    }

    /** Net amount of the price at the index; 0 for an index without a price. */
    public double getNetBalance(int priceIndex) {
        kcPrice price = getPrice(priceIndex);
        return price != null ? price.getNetValue() : 0;
    }

    /** Label of the price at the index (its description), null when it has none. */
    public String getPriceLabelOnly(int priceIndex) {
        kcPrice price = getPrice(priceIndex);
        return price != null ? price.getDescription() : null;
    }

    /** Back-office id of the price at the index; 0 for an index without a price. */
    public int getPriceIdFrom(int priceIndex) {
        kcPrice price = getPrice(priceIndex);
        return price != null ? price.getId() : 0;
    }

    private kcPrice getPrice(int priceIndex) {
        return priceIndex >= 0 && priceIndex < mPrices.size() ? mPrices.get(priceIndex) : null;
    }

    /** Takes the fields the JSON holds; a field it lacks keeps its value. "prices" replaces the prices. */
    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        mId = json.optInt(rpcProtocol.ID, mId);
        if (json.has(rpcProtocol.ATTR_PRODUCT_TITLE)) {
            mTitle = json.optString(rpcProtocol.ATTR_PRODUCT_TITLE, mTitle);
        }
        mVatId = json.optInt(rpcProtocol.ATTR_PRODUCT_VAT_ID, mVatId);
        mShelfId = json.optInt(rpcProtocol.ATTR_PRODUCT_SHELF_ID, mShelfId);
        if (json.has(rpcProtocol.ATTR_PRODUCT_IMAGE_URL)) {
            mImageUrl = json.optString(rpcProtocol.ATTR_PRODUCT_IMAGE_URL, mImageUrl);
        }
        JSONArray prices = json.optJSONArray(rpcProtocol.ATTR_PRICES);
        if (prices != null) {
            mPrices.clear();
            for (int i = 0; i < prices.length(); i++) {
                JSONObject jsonPrice = prices.optJSONObject(i);
                if (jsonPrice != null) {
                    kcPrice price = new kcPrice();
                    price.fromJson(jsonPrice);
                    mPrices.add(price);
                }
            }
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(rpcProtocol.ID, mId);
            json.put(rpcProtocol.ATTR_PRODUCT_TITLE, mTitle);
            if (mVatId != OrderModel.NO_VAT_ID) {
                json.put(rpcProtocol.ATTR_PRODUCT_VAT_ID, mVatId);
            }
            json.put(rpcProtocol.ATTR_PRODUCT_SHELF_ID, mShelfId);
            json.put(rpcProtocol.ATTR_PRODUCT_IMAGE_URL, mImageUrl);
            JSONArray prices = new JSONArray();
            for (kcPrice price : mPrices) {
                prices.put(price.toJson());
            }
            json.put(rpcProtocol.ATTR_PRICES, prices);
        } catch (JSONException e) {
            // only a null key or a non-finite number gets here
        }
        return json;
    }
}
