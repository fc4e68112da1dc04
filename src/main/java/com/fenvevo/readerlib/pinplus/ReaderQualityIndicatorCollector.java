/*
 * Tracks one command exchange at a time. startRecordingEvent opens a fresh builder from the
 * outgoing command, and callers update counters through getCurrentEventBuilder.
 * finishRecordingEvents then adds response data and elapsed time and builds the indicator, and
 * sendEvent posts it on the Otto bus from the main thread.
 */
package com.fenvevo.readerlib.pinplus;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;

import com.squareup.otto.Bus;
import com.fenvevo.readerlib.pinplus.model.BaseMessage;
import com.fenvevo.readerlib.pinplus.util.Utils;
import com.fenvevo.readerlib.utils.HexUtils;

import java.util.Date;

/**
 * Collects needed information for being able to construct {@link ReaderQualityIndicator}
 * and posts it on the event bus.
 */

public class ReaderQualityIndicatorCollector {

    private ReaderQualityIndicator.Builder mCurrentEventBuilder;
    /**
     * Remembered from the command so that finishRecordingEvents knows whether to read the device
     * random value.
     */
    private boolean mIsProtectedMessage;

    private Bus mBus;

    public ReaderQualityIndicatorCollector(Bus bus) {
        mBus = bus;
    }

    public void startRecordingEvent(BaseMessage command) {
        // Replaces any previous builder, so counters never carry over between exchanges; the
        // timestamp set here is the start point for the duration.
        mCurrentEventBuilder = new ReaderQualityIndicator.Builder()
                .setCmdLength(command.getLengthWithoutFrame())
                .setSeqNo(HexUtils.intToHexString(command.getSequenceNumber()))
                .setTimeStamp(new Date());

        mIsProtectedMessage = command.isProtectedMessage();

        if (mIsProtectedMessage) {
            mCurrentEventBuilder.setRandomServerValue(
                    HexUtils.intToHexString(command.getRandomServerNumber()));
        } else {
            mCurrentEventBuilder
                    .setCommandId(HexUtils.intToHexString(command.getCommandId()))
                    .setModuleId(HexUtils.intToHexString(command.getModuleId()));
        }
    }

    /**
     * Requires startRecordingEvent first, otherwise the builder is null. A null response leaves
     * the response length at zero and the device random value unset.
     */
    public ReaderQualityIndicator finishRecordingEvents(@Nullable byte[] response) {

        if (response != null) {
            byte[] baseRspMessage = Utils.removeFrame(response);
            mCurrentEventBuilder.setRspLength(baseRspMessage.length);

            if (mIsProtectedMessage) {
                // Reads the fifth byte of the framed response, so a protected response needs at
                // least five bytes.
                mCurrentEventBuilder.setRandomPEDValue(HexUtils.intToHexString(Utils.unsignedByte(response[4])));
            }
        }

        return mCurrentEventBuilder
                .setDuration()
                .create();
    }

    public void sendEvent(final ReaderQualityIndicator indicator, @Nullable final byte[] response) {
        // Posting through the main looper means the bus only receives events on the main thread;
        // with no bus, the event is dropped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // make sure Otto bus is there
                if (mBus != null) {
                    ReaderQualityIndicatorEvent event = new ReaderQualityIndicatorEvent(indicator, response);

                    mBus.post(event);
                }
            }
        });
    }

    public ReaderQualityIndicator.Builder getCurrentEventBuilder() {
        return mCurrentEventBuilder;
    }
}
