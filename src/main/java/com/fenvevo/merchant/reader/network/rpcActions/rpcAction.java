package com.fenvevo.merchant.reader.network.rpcActions;

import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.merchant.reader.jsonRpcUtilities.jsonEnvelope;

/**
 * Stand-in for the card-reader SDK's RPC action base (not in the tree): the fields the generated
 * injector sets on top of the envelope's.
 */
public class rpcAction extends jsonEnvelope {
    public LocationManager mLocationManager;
    public EnvironmentHandler mEnvironmentHandler;
}
