package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.base.common.environment.EnvironmentHandler;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class EndpointResolver {
    public final MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag;
    public final EnvironmentHandler environmentHandler;

    public EndpointResolver(MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag, EnvironmentHandler environmentHandler) {
        this.mergedCheckoutFeatureFlag = mergedCheckoutFeatureFlag;
        this.environmentHandler = environmentHandler;
    }
}
