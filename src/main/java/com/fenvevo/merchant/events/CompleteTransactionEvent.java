/*
 * Immutable result of a finished transaction: its id, status, optional result JSON and optional
 * error message and code. Shorter constructors chain to the full one, filling JSON, message and
 * code with null, null and 0.
 */
package com.fenvevo.merchant.events;

import com.fenvevo.merchant.Models.TransactionStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteTransactionEvent {
  private final String mTxId;
  private final String mJson;
  private final TransactionStatus mStatus;
  private final String mErrorMessage;
  private final int mErrorCode;

  public CompleteTransactionEvent(final String transactionId, TransactionStatus status, final String json) {
    this(transactionId, status, json, null, 0);
  }

  public CompleteTransactionEvent(final String transactionId, TransactionStatus status) {
    this(transactionId, status, null);
  }

  public CompleteTransactionEvent(final String transactionId, TransactionStatus status, final String json,
                                  final String errorMessage, final int errorCode) {
    mTxId = transactionId;
    mStatus = status;
    mJson = json;
    mErrorMessage = errorMessage;
    mErrorCode = errorCode;
  }

  /**
   * Only the SUCCESSFUL status counts; any other status returns false.
   */
  public boolean isSuccessful() {
    return mStatus == TransactionStatus.SUCCESSFUL;
  }

  public TransactionStatus getStatus() {
    return mStatus;
  }

  public String getTransactionId() {
    return mTxId;
  }

  public String getResultJson() {
    return mJson;
  }

  /**
   * True only when the JSON is present, parses as an object and has a "screens" array; it is
   * parsed again on every call, and malformed JSON yields false instead of an exception.
   */
  public boolean hasScreens() {
    try {
      return mJson != null && new JSONObject(mJson).optJSONArray("screens") != null;
    } catch (JSONException e) {
      return false;
    }
  }

  public String getErrorMessage() {
    return mErrorMessage;
  }

  public int getErrorCode() {
    return mErrorCode;
  }
}
