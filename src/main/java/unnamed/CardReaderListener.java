/*
 * Callback contract through which a card reader session reports its events to a listener. These
 * cover lifecycle (started, ready, stopped), device info, card status, protected mode, file
 * preparation and loading, processed messages, tip entry, a please-wait prompt and errors. Most
 * callbacks receive the session. Device-info errors receive the parse exception and the failing
 * request instead, and tip responses carry only the parsed response.
 */
package unnamed;

import com.fenvevo.reader.core.model.ReaderResponse;
import com.fenvevo.reader.core.pinplus.model.CardReaderParseErrorException;
import com.fenvevo.reader.core.pinplus.model.EnterTipResponse;

import java.util.List;

public interface CardReaderListener {
    void onCardStatusResult(CardReaderSession session, ReaderResponse readerResponse);

    void onDeviceInfoError(CardReaderParseErrorException cardReaderParseErrorException, DeviceInfoRequest request);

    void onDeviceInfoReceived(CardReaderSession session);

    void onDisplayTextPleaseWait(CardReaderSession session);

    void onEnteredProtectedMode(CardReaderSession session, ReaderResponse readerResponse);

    void onError(CardReaderSession session, List list, ReaderErrorInfo errorInfo);

    void onLoadFileResult(CardReaderSession session);

    void onPrepareFileLoadResult(CardReaderSession session);

    void onProcessedMessage(CardReaderSession session, List list);

    void onReady(CardReaderSession session);

    void onStarted(CardReaderSession session);

    void onStopped(CardReaderSession session);

    void onTipResponseReceived(EnterTipResponse enterTipResponse);

    void onWaitingForCardResultPinPlus(CardReaderSession session, ReaderResponse readerResponse);
}
