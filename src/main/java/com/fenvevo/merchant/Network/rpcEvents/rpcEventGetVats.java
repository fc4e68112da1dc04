package com.fenvevo.merchant.Network.rpcEvents;

import com.fenvevo.merchant.Models.VatRate;
import com.fenvevo.merchant.Network.json.JsonHelperFactory;
import com.fenvevo.merchant.Network.json.JsonParsingException;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The reply listing the merchant's VAT rates (the legacy SDK's class is missing; written from its callers),
 * under the key the account details use for them.
 */
public class rpcEventGetVats extends rpcEvent {
    public ArrayList<VatRate> getVatRates() throws JsonParsingException {
        JSONArray rates = getResultObject() != null ? getResultObject().optJSONArray("merchant_vat_rates") : null;
        if (rates == null) {
            throw new JsonParsingException("No VAT rates in " + getResultString(), null);
        }
        return new ArrayList<>(Arrays.asList(JsonHelperFactory.getParser().parseModel(rates.toString(), VatRate[].class)));
    }
}
