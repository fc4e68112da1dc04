package com.fenvevo.merchant.Network.rpcEvents;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Models.Transaction;
import com.fenvevo.merchant.Models.TransactionStatus;
import com.fenvevo.merchant.Network.json.JsonHelperFactory;
import com.fenvevo.merchant.Network.json.JsonParsingException;

import org.json.JSONObject;

/**
 * The reply of a call that reports on the transaction (the legacy SDK's class is missing): the gateway's
 * tx_id and the "transaction" part of the result (ids, status, transaction and merchant codes; the gateway's
 * transaction model: code, result and details). TransactionHelper stores it in the order.
 */
public class rpcEventTransactionInfo extends rpcEvent {
    private String mTxId;
    private String mCheckoutTransactionId;
    private String mServerTransactionId;
    private String mTransactionCode;
    private String mMerchantCode;
    private TransactionStatus mTransactionStatus = TransactionStatus.UNKNOWN;
    private Transaction mTransaction;

    @Override
    protected void parseResult(JSONObject result) {
        mTxId = result.optString(rpcProtocol.ATTR_TX_ID, null);
        JSONObject transaction = result.optJSONObject(rpcProtocol.ATTR_TRANSACTION);
        if (transaction == null) {
            return;
        }
        try {
            mTransaction = JsonHelperFactory.getParser().parse(transaction, Transaction.class);
        } catch (JsonParsingException e) {
            throw new IllegalStateException("Unexpected transaction: " + transaction, e);
        }
        mCheckoutTransactionId = transaction.optString(rpcProtocol.ATTR_TRANSACTION_TRANSACTION_ID, null);
        mServerTransactionId = transaction.optString(rpcProtocol.ATTR_TRANSACTION_SERVER_TRANSACTION_ID, null);
        mTransactionCode = transaction.optString(rpcProtocol.ATTR_TRANSACTION_TRANSACTION_CODE, null);
        mMerchantCode = transaction.optString(rpcProtocol.ATTR_TRANSACTION_MERCHANT_CODE, null);
        if (transaction.has(rpcProtocol.ATTR_TRANSACTION_STATUS)) {
            mTransactionStatus = TransactionStatus.valueOf(transaction.optInt(rpcProtocol.ATTR_TRANSACTION_STATUS));
        }
    }

    public String getTxId() {
        return mTxId;
    }

    public String getCheckoutTransactionId() {
        return mCheckoutTransactionId;
    }

    /** The checkout's transaction id as the number the confirm and cancel calls take. */
    public int getCheckoutTransactionIdAsInt() {
        return Integer.parseInt(mCheckoutTransactionId);
    }

    public String getServerTransactionId() {
        return mServerTransactionId;
    }

    public String getTransactionCode() {
        return mTransactionCode;
    }

    public String getMerchantCode() {
        return mMerchantCode;
    }

    public Transaction getTransaction() {
        return mTransaction;
    }

    public TransactionStatus getTransactionStatus() {
        return mTransactionStatus;
    }
}
