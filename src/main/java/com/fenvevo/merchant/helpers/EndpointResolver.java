/*
 * Points an rpcAction at a server by setting its base URL and target API path from a Directive's
 * Api and optional endpoint. Transaction gateway APIs fall back to a fixed default path for each
 * API when no endpoint is given.
 */
package com.fenvevo.merchant.helpers;

import androidx.annotation.Nullable;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Network.rpcActions.rpcAction;
import com.fenvevo.merchant.serverdriven.model.Directive;

public class EndpointResolver {

    private static final String TX_CHIPSIG_ENDPOINT = "api/payment/chipnsign_pos/v0";
    private static final String TX_READER_FW_ENDPOINT = "api/reader/get_fw_update/v1";
    private static final String TX_ECOM_CHIP_ENDPOINT = "api/payment/ecom/v0";
    private static final String TX_PINPLUS_PAYMENT_ENDPOINT = "api/payment/pinplus/v0";
    private static final String TX_MANUAL_ENTRY_ENDPOINT = "api/payment/manual_entry/v0";
    private static final String TX_ADYEN_ENDPOINT = "api/payment/miura-adyen/v0";

    /**
     * Uses the directive's own endpoint, which may be null.
     */
    public static void setActionUrlForDirective(rpcAction action, Directive directive) {
        setActionUrlForApi(action, directive.getApi(), directive.getEndpoint());
    }

    private static void setActionUrlForApi(rpcAction action, Directive.Api api, @Nullable String endpoint) {
        switch (api) {
            // With no endpoint, TRIANGLE uses the plain API base URL and leaves the action's
            // target API as it was. With an endpoint, it uses the triangle URL plus that path.
            case TRIANGLE:
                if (endpoint == null) {
                    action.setBaseUrl(CoreState.getApiBaseUrl());
                } else {
                    action.setBaseUrl(CoreState.getApiTriangleUrl());
                    action.setTargetApi(endpoint);
                }
                break;
            case TXGW:
                action.setBaseUrl(CoreState.getApiTransactionGatewayUrl());
                // For example, Api TXGW with a null endpoint gives the gateway URL with
                // "api/payment/chipnsign_pos/v0"; a non-null endpoint replaces that default path.
                action.setTargetApi(endpoint != null ? endpoint : TX_CHIPSIG_ENDPOINT);
                break;
            case TXGW_READER_FW:
                action.setBaseUrl(CoreState.getApiTransactionGatewayUrl());
                action.setTargetApi(endpoint != null ? endpoint : TX_READER_FW_ENDPOINT);
                break;
            case TXGW_ECOM_READER:
                action.setBaseUrl(CoreState.getApiTransactionGatewayUrl());
                action.setTargetApi(endpoint != null ? endpoint : TX_ECOM_CHIP_ENDPOINT);
                break;
            case TXGW_PINPLUS_READER:
                action.setBaseUrl(CoreState.getApiTransactionGatewayUrl());
                action.setTargetApi(endpoint != null ? endpoint : TX_PINPLUS_PAYMENT_ENDPOINT);
                break;
            case TXGW_MANUAL_ENTRY:
                action.setBaseUrl(CoreState.getApiTransactionGatewayUrl());
                action.setTargetApi(endpoint != null ? endpoint : TX_MANUAL_ENTRY_ENDPOINT);
                break;
            case TXGW_ADYEN_PAYMENT:
                action.setBaseUrl(CoreState.getApiTransactionGatewayUrl());
                // This case ignores any endpoint and always uses the fixed payment path.
                action.setTargetApi(TX_ADYEN_ENDPOINT);
                break;
            // Any Api value without a case throws a RuntimeException that names it.
            default:
                throw new RuntimeException(String.format("Unknown API endpoint: %s", api));
        }
    }

    /**
     * Public entry point with no endpoint, so each gateway case takes its default path and
     * TRIANGLE keeps its existing target API.
     */
    public static void setActionUrlForApi(rpcAction rpcAction, Directive.Api api) {
        setActionUrlForApi(rpcAction, api, null);
    }

}
