/*
 * Registers this app with the back office through a SOAP registerApp call and returns the parsed
 * response. buildRegisterAppRequest fills in the merchant code and configured app name from
 * Preferences. registerApp folds failures into the returned response object instead of throwing.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adyen.adyenpos.generic.Preferences;
import com.adyen.adyenpos.registrationapi.RegisterAppRequest;
import com.adyen.adyenpos.registrationapi.RegisterAppResponse;
import com.adyen.library.exceptions.NotAuthorizedException;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;

public class RunRegisterApp {

    private final static String logTag = "adyen-lib-" + RunRegisterApp.class.getSimpleName();

    /**
     * Does not return null. On NotAuthorizedException the status is set to Failed. On any other
     * exception statusText takes the SOAP fault string, else HTML error text from the raw
     * response, else "unknown error".
     */
    public static RegisterAppResponse registerApp(Context context,String jaasToken) {

        RegisterAppRequest registerAppRequest = buildRegisterAppRequest(context);
        RegisterAppResponse registerAppResponse = new RegisterAppResponse();
        // Declared outside the try so the error branch can read the raw response when parsing
        // fails after the exchange.
        String soapResponse = null;
        try {
            soapResponse = (String) RunSoapRequest.exchangeWithRegistration("registerApp",
                    registerAppRequest.toSoapXml(),
                    context, jaasToken);
            registerAppResponse = RegisterAppResponse.parseXml(soapResponse);
        }
        catch (NotAuthorizedException ex) {
            registerAppResponse.setStatus(com.adyen.services.posregistration.RegisterAppResponse.RegisterAppStatus.Failed);
            LogDiagnose.logException(logTag, "ERROR LOGIN: ", ex, false);
        }
        catch (Exception ex) {
            String errorMessage = Util.getFaultString(soapResponse);
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = Util.getHtmlErrorText(soapResponse);
            }
            // The exception itself is logged only when no readable error text was found.
            if (errorMessage == null) {
                LogDiagnose.logException(logTag, "ERROR LOGIN: ", ex, false);
            }
            registerAppResponse.statusText = errorMessage == null ? "unknown error" : errorMessage;
        }
        Log.i(logTag, "run RegisterApp completed");

        return registerAppResponse;
    }

    private static RegisterAppRequest buildRegisterAppRequest(Context context) {

        Preferences preferences = new Preferences(context);
        RegisterAppRequest registerAppRequest = new RegisterAppRequest();
        registerAppRequest.setMerchantCode(preferences.getMerchantCode());
        registerAppRequest.setAppConfiguredName(preferences.getAppConfiguredName());

        return registerAppRequest;
    }

}
