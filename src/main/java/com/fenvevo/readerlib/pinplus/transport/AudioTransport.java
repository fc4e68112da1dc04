package com.fenvevo.readerlib.pinplus.transport;

import android.content.Context;

import com.fenvevo.readerlib.AudioPlugStateManager;

/**
 * Base of the transports over the audio jack (the SDK's class is missing; written from
 * UbidreamsAudioTransport and ManchesterTransport): they watch whether a plug with a microphone (TRRS) is in
 * the jack and read it when asked (isConnected), so no listener is told of changes.
 */
public abstract class AudioTransport {

    protected final AudioPlugStateManager mAudioPlugStateManager;

    protected AudioTransport(Context context) {
        mAudioPlugStateManager = new AudioPlugStateManager(context, null);
    }
}
