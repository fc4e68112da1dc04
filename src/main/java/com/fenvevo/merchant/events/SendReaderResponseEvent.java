package com.fenvevo.merchant.events;

import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.readerlib.model.ReaderResponse;
import java.util.List;


/**
 * Payment event asking to send the reader's answers (or only its processing result) to the gateway (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class SendReaderResponseEvent extends PaymentEvent {
    private final String mTransactionId;
    private final List<ReaderResponse> mReaderResponses;
    private final Integer mProcessingResult;

    public SendReaderResponseEvent(final List<ReaderResponse> readerResponses,
                                   final RpcEventProgressHelper.RpcEventHandler eventHandler) {
        this(readerResponses, null, eventHandler);
    }

    public SendReaderResponseEvent(final Integer processingResult, final RpcEventProgressHelper.RpcEventHandler eventHandler) {
        this(null, processingResult, eventHandler);
    }

    private SendReaderResponseEvent(final List<ReaderResponse> readerResponses, final Integer processingResult,
                                    final RpcEventProgressHelper.RpcEventHandler eventHandler) {
        super(eventHandler);
        // The transaction id is read from the order model when the event is built.
        mTransactionId = OrderModel.Instance().getTransactionId();
        mReaderResponses = readerResponses;
        mProcessingResult = processingResult;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public List<ReaderResponse> getReaderResponses() {
        return mReaderResponses;
    }

    public Integer getProcessingResult() {
        return mProcessingResult;
    }

    @Override
    public String toString() {
        return "SendReaderResponseEvent{mTransactionId='" + mTransactionId + "', mReaderResponses=" + mReaderResponses
                + ", mProcessingResult=" + mProcessingResult + '}';
    }
}
