/*
 * Tracks the connection state of a Wi-Fi terminal and checks whether its service URL can be
 * reached. connectDevice polls the device's connected flag up to five times and broadcasts each
 * state locally on the terminalConnectionStatus action. isActive pings a URL built from the stored
 * SOAP version. The two methods share no state.
 */
package com.adyen.library.real;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.generic.TerminalConnectionStatus;
import com.adyen.library.DeviceInfo;
import com.adyen.library.util.LogDiagnose;
import com.adyen.transport.UrlPostClient;
import com.adyen.util.Text;

public class WifiConnection {

    private static final int CONNECTION_RETRY_COUNT = 5;

    private static final String tag = "adyen-lib-" + WifiConnection.class.getSimpleName();

    public static void connectDevice(final DeviceInfo device, Context context) {
        Intent terminalConnectionStatusIntent = new Intent("terminalConnectionStatus");

        // Each round broadcasts CONNECTING, followed by CONNECTED or CONNECTING_FAILED. After five
        // failed rounds, which include 5 × 500 ms = 2.5 s of sleeps, DISCONNECTED is sent.
        for (int i = 0; i < CONNECTION_RETRY_COUNT; i++) {
            terminalConnectionStatusIntent.putExtra("terminalConnectionStatus", TerminalConnectionStatus.CONNECTING);
            // A copy is broadcast because the same intent is reused and its extra is overwritten
            // at the next step.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(terminalConnectionStatusIntent));

            if (device.isConnected()) {
                terminalConnectionStatusIntent.putExtra("terminalConnectionStatus", TerminalConnectionStatus.CONNECTED);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(terminalConnectionStatusIntent));
                return;
            } else {
                terminalConnectionStatusIntent.putExtra("terminalConnectionStatus", TerminalConnectionStatus.CONNECTING_FAILED);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(terminalConnectionStatusIntent));

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // An interrupt only ends that one wait early; it is logged and the loop keeps
                    // polling.
                    LogDiagnose.logException(tag, "", e, true);
                }
            }
        }

        terminalConnectionStatusIntent.putExtra("terminalConnectionStatus", TerminalConnectionStatus.DISCONNECTED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(terminalConnectionStatusIntent);
    }

    public static boolean isActive(final DeviceInfo device, Context context) {
        DevicePreferences devicePreferences = new DevicePreferences(context);

        String soapVersion = devicePreferences.getSoapVersion();

        // if we dont have a soap version we just default to v18
        if (Text.isBlank(soapVersion)) {
            // A blank stored version falls back to v18 when the ping URL is built.
            soapVersion = "v18";
        }

        String pingUrl = device.buildServiceUrl(soapVersion);

        return UrlPostClient.isReachable2(pingUrl, true);
    }
}
