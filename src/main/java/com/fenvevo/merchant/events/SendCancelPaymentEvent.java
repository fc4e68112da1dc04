/*
 * Payment event asking to cancel the current payment with an EMV cancel reason and, optionally,
 * the reader responses behind it. The transaction id is read from the OrderModel singleton when
 * the event is built.
 */
package com.fenvevo.merchant.events;

import androidx.annotation.Nullable;

import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.helpers.EmvCancelReason;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.readerlib.model.ReaderResponse;

import java.util.List;

public class SendCancelPaymentEvent extends PaymentEvent {
  private final String mTransactionId;
  private final EmvCancelReason mReason;
  private final List<ReaderResponse> mReaderResponses;

  public SendCancelPaymentEvent(final EmvCancelReason reason, final RpcEventProgressHelper.RpcEventHandler eventHandler) {
    // Without reader responses the list field is null, not empty.
    this(reason, eventHandler, null);
  }

  public SendCancelPaymentEvent(final EmvCancelReason reason, final RpcEventProgressHelper.RpcEventHandler eventHandler,
                                @Nullable final List<ReaderResponse> readerResponses) {
    super(eventHandler);

    // Captured at construction, so a later change of the order's transaction id does not affect
    // this event.
    mTransactionId = OrderModel.Instance().getTransactionId();
    mReason = reason;
    mReaderResponses = readerResponses;
  }

  public String getTransactionId() {
    return mTransactionId;
  }

  public EmvCancelReason getReason() {
    return mReason;
  }

  public List<ReaderResponse> getReaderResponses() {
    return mReaderResponses;
  }

  @Override
  public String toString() {
    return "SendCancelPaymentEvent{"
        + "mTransactionId='" + mTransactionId + '\''
        + ", mReason=" + mReason
        + ", mReaderResponses=" + mReaderResponses
        + '}';
  }
}
