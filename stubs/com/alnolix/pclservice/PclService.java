/*
 * Stand-in for the terminal vendor's PCL service (com.alnolix.pclservice.PclService; its library is not
 * served by any registry). The real service keeps the link to a payment terminal (TPE) over Bluetooth,
 * USB or IP; this stand-in is a plain terminal: it binds, logs, records the requests it was sent,
 * answers the status query as connected (16) while it runs, accepts a credit and a debit up to its
 * card's limit and refuses a debit above it.
 */
package com.alnolix.pclservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PclService extends Service {

    /** The service's log, switched on and off by enableDebugLog. */
    public static class PclLog {
        static volatile boolean debug = true;

        public static void d(String tag, String msg) {
            if (debug) {
                Log.d(tag, msg);
            }
        }

        public static void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        public static void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        public static void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    }

    /** The binder a local client casts to get the service. */
    public class LocalBinder extends PclBinder {
        public LocalBinder() {
            super(PclService.this);
        }
    }

    private final IBinder binder = new LocalBinder();
    /** The limit in cents up to which the terminal's card authorises a debit. */
    public long limit = 100000;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void enableDebugLog(boolean enable) {
        requests.add("enableDebugLog " + enable);
        PclLog.debug = enable;
    }

    /**
     * Asks the terminal link for its state: 16, the terminal connected.
     */
    public boolean serverStatus(byte[] status) {
        requests.add("serverStatus");
        status[0] = 16;
        return true;
    }

    /**
     * Runs a transaction on the terminal: a credit is accepted, a debit only up to the card's limit.
     */
    public boolean doTransaction(TransactionIn transactionIn) {
        requests.add("doTransaction " + transactionIn.getOperation() + " " + transactionIn.getAmount() + " "
                + transactionIn.getCurrencyCode());
        return !TransactionIn.OperationType.OPERATION_DEBIT.toString().equals(transactionIn.getOperation())
                || Long.parseLong(transactionIn.getAmount()) <= limit;
    }

    /** What the service was sent, oldest first. */
    public List<String> getRequests() {
        return new ArrayList<String>(requests);
    }
}
