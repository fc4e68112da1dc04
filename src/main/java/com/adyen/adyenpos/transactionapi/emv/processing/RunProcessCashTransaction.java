/*
 * Records a cash payment by posting it to the back office's beginCustomPayment endpoint and
 * reporting the outcome. processCashTransaction builds the request with buildCashPaymentJson. It
 * treats a returned pspReference as approval and anything else as a decline. It then notifies the
 * listener, updates transactionData and stores the transaction through InitiatedTransactionDAO.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;
import android.util.Log;

import com.adyen.adyenpos.DAO.InitiatedTransaction;
import com.adyen.adyenpos.DAO.InitiatedTransactionDAO;
import com.adyen.adyenpos.generic.Preferences;
import com.adyen.adyenpos.generic.StateMessageResult;
import com.adyen.adyenpos.transactionapi.TransactionData;
import com.adyen.library.CashTransactionListener;
import com.adyen.posregister.TenderStates;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works with Json.
 */

public class RunProcessCashTransaction {
    private static final String logTag = "adyen-lib-" + RunProcessCashTransaction.class.getSimpleName();


    /**
     * If any step throws, the exception message goes to listener.onError and the result last set
     * is returned; INITIAL if the failure came before an outcome. A failure before the outcome
     * stores nothing, and a failure while storing reaches onError after onSuccess or onError has
     * already been called.
     */
    public static StateMessageResult processCashTransaction(TransactionData transactionData,
                                                      final Context context, final CashTransactionListener listener)
    {
        StateMessageResult message = new StateMessageResult(TenderStates.INITIAL, "Starting tx");
        try
        {
            JSONObject jsonRequest = buildCashPaymentJson(transactionData, context);
            JSONObject json = RunJsonRequest.postJson("beginCustomPayment", jsonRequest, context);
            Log.i(logTag, "Cash Payment Response: " + json.toString());
            // payment was sucessful
            if(!json.isNull("pspReference"))
            {
                transactionData.setPspReference(json.getString("pspReference"));
                transactionData.setFinalTenderState(TenderStates.APPROVED);
                message = new StateMessageResult(TenderStates.APPROVED,"Transaction was approved");
                listener.onSuccess(message);
            }
            else
            {
                StringBuilder errorMsg = new StringBuilder();
                // payment was unsuccessful
                if(!json.isNull("errorCode")) {
                    errorMsg.append(json.getString("errorCode"));
                }
                if(!json.isNull("message")) {
                    // With only a message, the text starts with a space; with neither field, the
                    // decline message is empty.
                    errorMsg.append(" " + json.getString("message"));
                }

                transactionData.setFinalTenderState(TenderStates.DECLINED);
                message = new StateMessageResult(TenderStates.DECLINED,errorMsg.toString());
                listener.onError(errorMsg.toString());
            }

            //save tx to the DB
            storeInitiatedTransaction(transactionData, context);

        }
        catch (JSONException ex)
        {
            Log.e(logTag, ex.getMessage(), ex);
            listener.onError(ex.getMessage());
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
            listener.onError(e.getMessage());
        }

        return message;
    }


    private static JSONObject buildCashPaymentJson(TransactionData transactionData, Context context) throws JSONException
    {
        JSONObject json = new JSONObject();
        JSONObject amountJson = new JSONObject();

        amountJson.put("currency", transactionData.getAmount().getCurrency());
        // The amount value is sent as a string, not a number.
        amountJson.put("value",String.valueOf( transactionData.getAmount().getValue()));

        json.put("amount", amountJson);
        Preferences preferences = new Preferences(context);
        json.put("merchantAccount", preferences.getMerchantCode());
        json.put("reference",transactionData.getMerchantReference());
        // The fixed variantCode "c_cash" is sent for every payment built here.
        json.put("variantCode","c_cash");

        return json;
    }

    private static void storeInitiatedTransaction(TransactionData transactionData, Context context)
    {
        InitiatedTransaction initiatedTransaction = InitiatedTransaction.create(transactionData, context);
        InitiatedTransactionDAO dao = InitiatedTransactionDAO.getInstance();
        dao.insert(initiatedTransaction);
    }

}
