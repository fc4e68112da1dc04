/*
 * Describes an instruction that a server-driven screen can issue: an Action such as API_CALL or
 * OPEN_SCREEN. For API calls it also holds the target Api, the Method, the endpoint and
 * parameters. createForApiCall builds API_CALL directives by hand. Three shared constants are
 * prebuilt API_CALL directives on TXGW interfaces. getParamsAsBundle turns params into an Android
 * Bundle.
 */
package com.fenvevo.merchant.serverdriven.model;

import android.os.Bundle;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Map;

public class Directive implements Serializable {

    /**
     * Each constant is one shared instance. The setters are protected, so classes in this package
     * or subclasses could still change these objects for every user.
     */
    public static final Directive SEND_TXGW_CHECKOUT = createTxGwCheckoutDirective();
    public static final Directive SEND_TXGW_P11_PAYMENT = createAdyenTxGwDirective();
    public static final Directive SEND_ECOM_TXGW_REQUEST = createEcomTxGwDirective();

    private Action action;
    private String screenRef;
    private Method method;
    private Map<String, Object> params;
    /**
     * Has a getter but no setter here, and getParamsAsBundle does not include it.
     */
    private Map<String, Object> passThroughParams;
    private Api api;
    private String endpoint;

    /**
     * Same as the three-argument form with a null path, so the endpoint stays null.
     */
    public static Directive createForApiCall(Api api, Method method) {
        return createForApiCall(api, method, null);
    }

    /**
     * Method for manually creating a directive.
     * @param api the addressed Api
     * @param method the method to be called.
     * @param path a path which, if present, is used as the endpoint.
     * @return the new directive.
     */
    public static Directive createForApiCall(Api api, Method method, @Nullable String path) {
        // Sets the action to API_CALL; screenRef, params and passThroughParams stay null.
        Directive directive = new Directive();
        directive.setAction(Action.API_CALL);
        directive.setEndpoint(path);
        directive.setMethod(method);
        directive.setApi(api);
        return directive;
    }

    public Api getApi() {
        return api;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Returns null, not an empty Bundle, when params is null. Each value is cast to Serializable,
     * so a non-null value that is not Serializable throws ClassCastException. A null value passes
     * the cast and is stored under its key as null.
     */
    public Bundle getParamsAsBundle() {
        if (params == null) {
            return null;
        }
        Bundle ret = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            ret.putSerializable(entry.getKey(), (Serializable) entry.getValue());
        }
        return ret;
    }

    /**
     * Get the specifier for the action which is requested in a queue entry.
     *
     * @return name of action.
     */
    public Action getAction() {
        return action;
    }

    public String getScreenRef() {
        return screenRef;
    }

    public Method getMethod() {
        return method;
    }

    public Map<String, Object> getPassThroughParams() {
        return passThroughParams;
    }

    public String getEndpoint() {
        return endpoint;
    }


    protected void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    protected void setAction(Action action) {
        this.action = action;
    }

    protected void setMethod(Method method) {
        this.method = method;
    }

    protected void setParams(Map<String, Object> params) {
        this.params = params;
    }

    protected void setScreenRef(String screenRef) {
        this.screenRef = screenRef;
    }

    protected void setApi(Api api) {
        this.api = api;
    }

    /**
     * This prebuilt directive is the only one that sets Method.CHECKOUT, and it fixes the checkout
     * endpoint path.
     */
    private static Directive createTxGwCheckoutDirective() {
        Directive directive = new Directive();
        directive.setAction(Action.API_CALL);
        directive.setApi(Api.TXGW);
        directive.setMethod(Method.CHECKOUT);
        directive.setEndpoint("/api/checkout/v0");
        return directive;
    }

    /**
     * Sets Api.TXGW and a fixed payment endpoint but no Method, so getMethod returns null for this
     * constant.
     */
    private static Directive createAdyenTxGwDirective() {
        Directive directive = new Directive();
        directive.setAction(Action.API_CALL);
        directive.setApi(Api.TXGW);
        directive.setEndpoint("/api/payment/miura-adyen/v0");
        return directive;
    }

    /**
     * Sets only the action and Api.TXGW_ECOM_READER; the endpoint and method stay null.
     */
    private static Directive createEcomTxGwDirective() {
        Directive directive = new Directive();
        directive.setAction(Action.API_CALL);
        directive.setApi(Api.TXGW_ECOM_READER);
        return directive;
    }

    /**
     * Shows only action and screenRef; api, method, endpoint and both parameter maps are left out.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Directive{");
        sb.append("action='").append(action).append('\'');
        sb.append(", screenRef='").append(screenRef).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Backend interfaces a directive can address.
     */
    public enum Api {
        TRIANGLE,
        TXGW,
        TXGW_ECOM_READER,
        TXGW_ADYEN_PAYMENT,
        TXGW_PINPLUS_READER,
        TXGW_MANUAL_ENTRY,
        TXGW_READER_FW
    }

    /**
     * Server side method a directive calls.
     */
    public enum Method {
        MERCHANT_TUTORIAL_UPDATE,
        GET_TRANSACTION_STATUS,
        CHECKOUT,
        CANCEL_CHECKOUT,
        REQUEST_RECEIPT,
        SELECT_APP,
        MANUAL_ENTRY
    }

    /**
     * Queue actions understood by the app.
     */
    public enum Action {
        API_CALL,
        OPEN_SCREEN,
        OPEN_STATIC_SCREEN,
        DISMISS,
        EMV_USER_INPUT
    }
}
