/*
 * Drives a card transaction over the device's JSON interface and handles its cancellation.
 * processTransaction registers a local broadcast receiver for cancel requests and starts the
 * transaction. It then polls events in a loop, dispatching each event code to a command from
 * JsonCommunicationUtil's map until the end-of-transaction event arrives. A cancel broadcast runs
 * cancelTransaction on a background task, which asks the device to cancel the tender until it
 * replies OK or ten attempts pass. The receiver is unregistered in finally, so cancel broadcasts
 * act only while processTransaction runs.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.adyen.adyenpos.generic.StateMessageResult;
import com.adyen.adyenpos.transactionapi.TransactionData;
import com.adyen.adyenpos.util.JsonCommunicationCommands;
import com.adyen.adyenpos.util.JsonCommunicationEvents;
import com.adyen.adyenpos.util.JsonCommunicationUtil;
import com.adyen.library.AdyenLibraryInterface;
import com.adyen.library.R;
import com.adyen.library.TransactionListener;
import com.adyen.library.exceptions.NoDefaultDeviceException;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.real.BtConnection;
import com.adyen.library.real.CallbackListenerHolder;
import com.adyen.library.real.LibraryReal;
import com.adyen.library.util.LogTransaction;
import com.adyen.library.util.Util;
import com.adyen.posregister.ModifyStates;
import com.adyen.posregister.TenderStates;
import com.adyen.util.Text;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class RunProcessTransactionWJson {

    private final static String logTag = "adyen-lib-" + RunProcessTransactionWJson.class.getSimpleName();

    /**
     * Returns the last StateMessageResult produced. Exceptions are logged and swallowed, so the
     * caller gets whatever result had been reached, starting from INITIAL.
     */
    public static StateMessageResult processTransaction(CallbackListenerHolder setup, final TransactionData transactionData,
                                                        final Context context, final TransactionListener transactionListener)  {


        JsonCommunicationUtil communicationUtil = new JsonCommunicationUtil() ;
        BroadcastReceiver cancelBroadcast = new BroadcastReceiver()
        {
            @Override
            public void onReceive(final Context context, Intent intent)
            {
                // Cancelling involves network requests, so the work runs on an AsyncTask rather
                // than in onReceive.
                Util.executeTask(new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params)
                    {

                        if (transactionListener != null)
                        {

                            LogTransaction.logInfo(logTag, String.format("transactionListener.onProgress [%s, %s]",
                                    TransactionListener.ProcessStatus.CANCELLING, context.getString(R.string.transaction_state_cancelling)), transactionData.getTenderReference());
                            transactionListener.onProgress(TransactionListener.ProcessStatus.CANCELLING,
                                    context.getString(R.string.transaction_state_cancelling));
                        }

                        // Without a tender reference there is nothing to cancel, so only a log
                        // line is written.
                        if (transactionData == null || Text.isBlank(transactionData.getTenderReference()))
                        {
                            LogTransaction.logInfo(logTag, "cancel transaction resquested by tender referece is empty or null", transactionData.getTenderReference());
                        }
                        else
                        {
                            BtConnection.cancelConnect();
                            cancelTransaction(transactionData, context);
                        }
                        return null;
                    }
                });
            }
        };

        LocalBroadcastManager.getInstance(context).registerReceiver(cancelBroadcast,
                new IntentFilter(JsonCommunicationEvents.CANCEL_TRANSACTION.getValue()));

        JSONObject transactionInitialization;
        StateMessageResult message = new StateMessageResult(TenderStates.INITIAL, "Starting tx");

        try
        {
            transactionInitialization = communicationUtil.startTransaction(transactionData,context, transactionListener);
            // Only an OK status enters the polling loop. FAILED reports a CANCELLED state with the
            // tender error text, and any other status returns the INITIAL result without notifying
            // the listener.
            if(JsonCommunicationEvents.OK.getValue().equals(transactionInitialization.getString("status")))
            {
                DO_LOOP: do {
                    // The loop adds no delay between polls, and EMPTY events go straight to the
                    // next poll.
                    JSONObject jsonEvent = communicationUtil.pollEvent(context);
                    String eventCode = jsonEvent.getString("eventCode");
                    String eventType = "";
                    if(!jsonEvent.isNull("eventType"))
                    {
                        eventType = jsonEvent.getString("eventType");
                    }

                    if(JsonCommunicationEvents.EMPTY.getValue().equals(eventCode))
                    {
                        continue DO_LOOP;
                    }

                    // Every non-empty event must carry tenderRef; otherwise getString throws and
                    // the catch ends the transaction loop.
                    String tenderRef = jsonEvent.getString("tenderRef");

                    // Storing the tender reference here lets a later cancel broadcast use it.
                    transactionData.setTenderReference(tenderRef);

                    Log.i(logTag,"Event code: " + eventCode);
                    //initialize or use previous state message result
                    Map<String, JsonCommunicationCommands> commandMap =
                            communicationUtil.createCommandMap(setup,transactionData, context, transactionListener, tenderRef);

                    // Known event codes run their command. Unknown codes with a non-blank
                    // eventType are reported as PROCESSING_TENDER with the code as the text, and
                    // other codes change nothing.
                    if(commandMap.get(eventCode) != null)
                    {
                        message = commandMap.get(eventCode).command(jsonEvent);
                    }
                    else if (!Text.isBlank(eventType) && !JsonCommunicationEvents.DEBUG_EVENT.equals(eventType))
                    {
                        message = new StateMessageResult(TenderStates.PROCESSING_TENDER, eventCode);
                        JsonCommunicationUtil communicationUtil1 = new JsonCommunicationUtil();
                        communicationUtil1.reportState(transactionListener, transactionData, context, message);
                    }

                    // The end-of-transaction check runs after dispatch, so that event's command
                    // still executes before the loop exits.
                    if(JsonCommunicationEvents.END_OF_TRANSACTION.getValue().equals(eventCode))
                    {
                        break;
                    }

                } while(true);

            }
            else if(JsonCommunicationEvents.FAILED.getValue().equals(transactionInitialization.getString("status")))
            {
                message = new StateMessageResult(TenderStates.CANCELLED, transactionInitialization.getJSONObject("createTenderError").getString("msg"));
                JsonCommunicationUtil communicationUtil1 = new JsonCommunicationUtil();
                communicationUtil1.reportState(transactionListener, transactionData, context, message);
            }

        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            // Unregistering in finally covers the success, failure and exception paths alike.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(cancelBroadcast);
        }

        return message;

    }


    /**
     * Sends canceltx for the tender reference up to ten times, stopping at the first reply whose
     * status is OK. Before each send it checks the library: if no transaction is running, that
     * attempt is skipped without a request. If the device is not connected, it connects directly,
     * or, with eager connection on, waits 3 seconds instead.
     */
    public static void cancelTransaction(TransactionData transactionData, Context context)
    {
        boolean cancelled = false;
        final int maxAttempt = 10;

        LogTransaction.logInfo(logTag, "cancel transaction started", transactionData.getTenderReference());

        for (int i = 0; i < maxAttempt; i++)
        {
            LogTransaction.logInfo(logTag, String.format("cancel transaction request, attempt %s", i + 1), transactionData.getTenderReference());

            try
            {
                AdyenLibraryInterface lib = LibraryReal.getLib();
                if (!lib.isTransactionRunning())
                {
                    continue;
                }
                if (!lib.isConnected())
                {
                    if (!lib.isEagerConnectionEnabled())
                    {
                        lib.connectDevice();
                    }
                    else
                    {
                        try
                        {
                            Thread.sleep(3000);
                        }
                        catch (InterruptedException e)
                        {
                            LogTransaction.logException(logTag, "", e, transactionData.getTenderReference());
                        }
                    }
                }
            }
            catch (IOException e)
            {
                LogTransaction.logException(logTag, "", e, transactionData.getTenderReference());
            }
            catch (NoDefaultDeviceException e)
            {
                LogTransaction.logException(logTag, "", e, transactionData.getTenderReference());
            }
            catch (NotYetRegisteredException e)
            {
                LogTransaction.logException(logTag, "", e, transactionData.getTenderReference());
            }

            // The transaction is marked as being cancelled before each request.
            transactionData.setModifyState(ModifyStates.Cancel);

            try
            {
                JSONObject json = new JSONObject();
                json.put("tenderRef", transactionData.getTenderReference());
                // The default device info is fetched again on each attempt; a null reply or a
                // parse failure leaves cancelled false, and the loop continues.
                String jsonResult = (String) RunJsonRequest.exchange("canceltx", json, LibraryReal.getLib().getDefaultDeviceInfo(), context,  false);
                cancelled = "OK".equals(new JSONObject(jsonResult).getString("status"));
            }
            catch (Exception e)
            {
                Log.e(logTag, e.getMessage(), e);
            }

            if (cancelled)
            {
                break;
            }
        }
        LogTransaction.logInfo(logTag, "cancel transaction ended", transactionData.getTenderReference());
    }

}
