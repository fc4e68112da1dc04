package com.fenvevo.merchant.Network.rpcEvents;

import com.fenvevo.merchant.Models.UserDetails;
import com.fenvevo.merchant.Network.json.JsonHelperFactory;
import com.fenvevo.merchant.Network.json.JsonParsingException;

/**
 * The reply carrying the merchant's account details (the legacy SDK's class is missing; written from its
 * callers): the result is the details object, read by the SDK's JSON parser.
 */
public class rpcEventGetDetails extends rpcEvent {
    public UserDetails getUserDetails() throws JsonParsingException {
        return JsonHelperFactory.getParser().parse(getResultObject(), UserDetails.class);
    }
}
