/*
 * Records reader quality indicators between start and finishAndSend. start subscribes to the event
 * bus, and each ReaderQualityIndicatorEvent appends its indicator to a list. finishAndSend
 * unsubscribes and posts the collected list as one RPC. Calls are meant to alternate start then
 * finishAndSend: a repeated start only clears the list and logs a warning, and a finish without a
 * start only logs.
 */
package com.fenvevo.merchant.helpers;

import com.squareup.otto.Subscribe;
import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Network.json.JsonParsingException;
import com.fenvevo.merchant.Network.rpcActions.rpcActionLogQualityIndicators;
import com.fenvevo.merchant.Network.rpcManager;
import com.fenvevo.readerlib.pinplus.ReaderQualityIndicator;
import com.fenvevo.readerlib.pinplus.ReaderQualityIndicatorEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class ReaderQualityIndicatorEventHandler {

    public static final String IDENTIFIER_SUCCESS = "success";
    public static final String IDENTIFIER_FAILURE = "failure";

    public static final String IDENTIFIER_PIN_PLUS_SETUP = "pinplus#setup#";
    public static final String IDENTIFIER_PIN_PLUS_CHECKOUT = "pinplus#checkout#";
    public static final String IDENTIFIER_PIN_PLUS_FWUPDATE = "pinplus#firmware_update#";

    /**
     * Every sent identifier is this prefix followed by the caller's suffix, for example
     * "quality_indicator#" plus "pinplus#setup#".
     */
    private static final String IDENTIFIER_PREFIX = "quality_indicator#";

    /**
     * Created on the first event and reset to null by start, so null means nothing has been
     * recorded since the last start.
     */
    private List<ReaderQualityIndicator> mReaderQualityIndicators;
    private boolean mIsStarted;

    @Inject
    public ReaderQualityIndicatorEventHandler() {

    }

    public synchronized void start() {
        // Cleared even when already started, so a second start drops the indicators recorded so
        // far while staying registered.
        mReaderQualityIndicators = null;
        if (!mIsStarted) {
            mIsStarted = true;
            CoreState.getBus().register(this);
        } else {
            Log.w("Tried to start event, but last event was not finished");
        }
    }

    public synchronized void finishAndSend(String identifierSuffix) {
        if (mIsStarted) {
            CoreState.getBus().unregister(this);
            mIsStarted = false;
            // Nothing is posted when no indicator arrived during the recording.
            if (mReaderQualityIndicators != null && !mReaderQualityIndicators.isEmpty()) {
                sendData(mReaderQualityIndicators, IDENTIFIER_PREFIX + identifierSuffix);
            }
        } else {
            Log.w("Tried to finish recording but was not started before");
        }
    }

    private void sendData(List<ReaderQualityIndicator> readerQualityIndicators, String identifier) {
        try {
            // JSON errors while building the action are only logged, so that batch is dropped and
            // the caller carries on.
            rpcManager.Instance().postAction(new rpcActionLogQualityIndicators(readerQualityIndicators, identifier));
        } catch (JsonParsingException e) {
            Log.e("Failed to send quality indicator event", e);
        } catch (JSONException e) {
            Log.e("Failed to send quality indicator event", e);
        }
    }

    @Subscribe
    public void onReaderQualityEvent(ReaderQualityIndicatorEvent event) {
        addEvent(event.getReaderQualityIndicator());
    }

    private void addEvent(ReaderQualityIndicator quality) {
        // The list is created on first use after start, then indicators are appended in arrival
        // order.
        if (mReaderQualityIndicators == null) {
            mReaderQualityIndicators = new ArrayList<>();
        }
        mReaderQualityIndicators.add(quality);
    }
}
