package com.fenvevo.merchant.reader.jsonRpcUtilities;

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.models.AffiliateModel;

/**
 * Stand-in for the card-reader SDK's JSON-RPC envelope (not in the tree): the base of its RPC
 * actions, with the fields the generated injector sets.
 */
public class jsonEnvelope {
    public IdentityModel mIdentityModel;
    public AffiliateModel mAffiliateModel;
    public ReaderCoreManager mReaderCoreManager;
}
