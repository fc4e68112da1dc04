package com.fenvevo.readerlib.Devices;

import com.fenvevo.readerlib.AudioPlugStateManager;
import com.fenvevo.readerlib.CardReaderManager;
import com.fenvevo.readerlib.datecs.AudioReaderFactoryImpl;
import com.fenvevo.readerlib.datecs.AudioReaderWrapper;

/**
 * Abstract class for devices with TRRS connection (datecs chip and sign / ecom).
 */
public abstract class AbstractDatecsReaderDevice extends CardReaderDevice implements AudioPlugStateManager.ConnectionStateChangeListener {

    /**
     * Datecs audio jack reader wrapper for connecting and accessing card readers.
     */
    private static AudioReaderWrapper sAudioReaderWrapper;

    /**
     * Audio plug state manager.
     */
    protected AudioPlugStateManager mAudioPlugStateManager;

    /**
     * Create reader device with associated manager.
     *
     * @param manager The parent manager.
     * @param id      The device id.
     */
    public AbstractDatecsReaderDevice(CardReaderManager manager, DeviceId id) {
        super(manager, id);

        // Registering the plug manager here reads the current plug state at once, so isConnected
        // is valid right after construction.
        mAudioPlugStateManager = new AudioPlugStateManager(manager.getContext(), this);
    }

    /**
     * Returns the AudioReaderWrapper used to connect to Datecs devices.
     */
    AudioReaderWrapper getAudioReaderWrapper() {
        // One wrapper is shared by all Datecs devices and is created lazily with the first
        // device's context.
        if (sAudioReaderWrapper == null) {
            sAudioReaderWrapper = new AudioReaderWrapper(new AudioReaderFactoryImpl(getContext()));
        }
        return sAudioReaderWrapper;
    }

    @Override
    public boolean isConnected() {
        return mAudioPlugStateManager.isTrrsConnected();
    }

    @Override
    public void onStateChanged(boolean isConnected) {
        // Unplugging pauses a started reader, and plugging back in restarts only a paused one. The
        // state changes only when the thread call reports success.
        if (!isConnected && mReaderState == ReaderState.STATE_STARTED) {
            if (stopReaderThread())
                mReaderState = ReaderState.STATE_PAUSED;
        } else if (isConnected && mReaderState == ReaderState.STATE_PAUSED) {
            if (startReaderThread())
                mReaderState = ReaderState.STATE_STARTED;
        }
    }
}
