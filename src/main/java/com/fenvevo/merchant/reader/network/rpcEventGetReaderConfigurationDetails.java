package com.fenvevo.merchant.reader.network;

import com.fenvevo.merchant.Network.rpcEvents.rpcEventGetDetails;

/**
 * The reply to a reader settings update (the SDK's class is missing; written from its callers): the
 * merchant's account details as they stand after the change, with the reader configuration's settings.
 */
public class rpcEventGetReaderConfigurationDetails extends rpcEventGetDetails {
}
