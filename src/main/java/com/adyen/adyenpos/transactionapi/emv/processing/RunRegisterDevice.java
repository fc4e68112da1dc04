package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.generic.Preferences;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.RegisterDeviceRequest;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.RegisterDeviceResponse;
import com.adyen.library.DeviceInfo;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;
import com.adyen.services.posregistration.RegisterDeviceResponse.RegisterDeviceStatus;

public class RunRegisterDevice
{
    private static final String logTag = "adyen-lib-" + RunRegisterDevice.class.getSimpleName();

    /**
     * The run method in this class performs the following steps:
     * 1. invoke the webservice
     * 2. parse the incoming xml
     * 3. return the parsed result object
     *
     * @param cntx context
     * @param deviceInfo device to register
     * @return result object
     */
    public static RegisterDeviceResponse run(Context cntx, DeviceInfo deviceInfo)
    {
        Log.i(logTag, "run RegisterDevice started");

        // We gotta build the xml-request string
        RegisterDeviceRequest req = buildRequest(cntx, deviceInfo);

        String in = null;
        RegisterDeviceResponse registerDeviceResponse = new RegisterDeviceResponse();

        // invoke soap call
        try {
            in = (String)RunSoapRequest.exchangeWithRegistration("registerDevice", req.toSoapXml(), cntx, null);
            RegisterDeviceResponse out = RegisterDeviceResponse.fromXml(in);
            registerDeviceResponse = out;
        }
        catch (Exception ex)
        {

            LogDiagnose.logException(logTag, "ERROR: ", ex,false);
            String toReturn = Util.getFaultString(in);
            if(TextUtils.isEmpty(toReturn))
                toReturn = Util.getHtmlErrorText(in);

            if(toReturn == null)
            {
                registerDeviceResponse.setStatus(RegisterDeviceStatus.Failed);
                toReturn = Util.stripExceptionPrefix(ex.getMessage());
            }
            registerDeviceResponse.rawResponse = toReturn;
        }

        // On failure with a token younger than a minute, wait half of the remaining time and retry
        if (registerDeviceResponse!=null && registerDeviceResponse.getStatus() == RegisterDeviceStatus.Failed)
        {
            Preferences pref = new Preferences(cntx);
            long tokenTimeMillis = pref.getTokenTime();
            long tokenAgeMillis = System.currentTimeMillis() - tokenTimeMillis;
            if(tokenAgeMillis<60*1000) //less than a minute
            {
                long sleepFor = (60*1000- tokenAgeMillis)/2;
                Log.i(logTag, String.format("sleeping for %s milliseconds before use token", sleepFor));
                try
                {
                    Thread.sleep(sleepFor);
                    //retry to get new token
                    return run(cntx, deviceInfo);
                }
                catch (InterruptedException ir)
                {
                    LogDiagnose.logException(logTag, "", ir, false);
                }
            }
        }
        Log.i(logTag, "run RegisterDevice completed");
        return registerDeviceResponse;
    }



    /**
     * Builds the register device request from the stored preferences and the device info.
     *
     * @param context cntx
     * @param deviceInfo deviceInfo
     * @return RegisterDeviceRequest stub
     */
    private static RegisterDeviceRequest buildRequest(Context context, DeviceInfo deviceInfo)
    {
        DevicePreferences pref = new DevicePreferences(context);
        RegisterDeviceRequest regDev = new RegisterDeviceRequest();

        // community, merchant and account info
        regDev.setMerchantAccount(new Preferences(context).getMerchantCode());
        regDev.setAppId(new Preferences(context).getAppConfiguredName());

        // device info.
        regDev.setTerminalId(pref.getTerminalId());
        regDev.setTerminalSerialNumber(pref.getSerialNumber());
        regDev.setTerminalBrand(pref.getBrand());
        regDev.setTerminalType(pref.getBrandModel());
        regDev.setTerminalApiVersion(pref.getApiVersion());
        regDev.setOsVersion(pref.getOsVersion());
        regDev.setFirmwareVersion(deviceInfo.getFirmwareVersion());

        return regDev;
    }
}
