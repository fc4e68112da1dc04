package com.fenvevo.merchant.Models;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.util.BackendMoneyFormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One price of a catalog product: its id, net amount (backend format, a string) and label, read from
 * and written to the back office's JSON ("id", "net", "description").
 */
public class kcPrice extends kcEntity {

    private String mNet;
    private String mDescription;

    public String getNet() {
        return mNet;
    }

    public void setNet(String net) {
        mNet = net;
    }

    /** The net amount as a number; 0 when none is set. */
    public double getNetValue() {
        return mNet == null ? 0 : BackendMoneyFormatUtils.asDouble(mNet);
    }

    public String getDescription() {
        return mDescription;
    }

    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        mId = json.optInt(rpcProtocol.ID, mId);
        if (json.has(rpcProtocol.ATTR_PRICE_NET)) {
            mNet = json.optString(rpcProtocol.ATTR_PRICE_NET, mNet);
        }
        if (json.has(rpcProtocol.ATTR_PRICE_DESCRIPTION)) {
            mDescription = json.optString(rpcProtocol.ATTR_PRICE_DESCRIPTION, mDescription);
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (mId != 0) {
                json.put(rpcProtocol.ID, mId);
            }
            json.put(rpcProtocol.ATTR_PRICE_NET, mNet);
            json.put(rpcProtocol.ATTR_PRICE_DESCRIPTION, mDescription);
        } catch (JSONException e) {
            // only a null key or a non-finite number gets here
        }
        return json;
    }
}
