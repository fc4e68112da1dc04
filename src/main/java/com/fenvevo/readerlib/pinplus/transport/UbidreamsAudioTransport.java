/*
 * Links to the reader over the audio jack by wrapping an audio library singleton. The library
 * observer maps each library event onto a transport listener call, and the library's readiness
 * callback signals that the transport is ready. Send and cleanup are delegated to the library, and
 * connection state comes from the headset plug state in the audio base class.
 */
package com.fenvevo.readerlib.pinplus.transport;

import android.content.Context;

import com.fenvevo.android.logging.Log;
import com.fenvevo.readerlib.pinplus.comm.YouTransactorAndroidLib;
import com.fenvevo.readerlib.pinplus.comm.YouTransactorAndroidLibObserver;

public class UbidreamsAudioTransport extends AudioTransport implements PinPlusTransport {

    private final YouTransactorAndroidLib mYouTransactorAndroidLib;

    public UbidreamsAudioTransport(Context context, final TransportListener transportListener) {
        super(context);
        mYouTransactorAndroidLib = YouTransactorAndroidLib.getInstance(context, new YouTransactorAndroidLibObserver() {
            @Override
            public void onReceive(byte[] data) {
                transportListener.onReceive(data);
            }

            @Override
            public void onError(Exception e) {
                // Library errors are reported as non-fatal transport errors, and the exception
                // itself is not passed on.
                transportListener.onTransportError();
            }

            @Override
            public void onMessageSent(String msg) {
                // The library's message string is ignored; only the fact that a message was sent
                // is reported.
                transportListener.onMessageSent();
            }

            @Override
            public void onLibReady() {
                transportListener.onTransportReady();
            }
        });

        Log.i("Ubidreams library Version: " + mYouTransactorAndroidLib.getVersion());
    }

    @Override
    public void sendData(byte[] data) {
        mYouTransactorAndroidLib.sendData(data);
    }

    @Override
    public void cleanup() {
        mYouTransactorAndroidLib.cleanup();
    }

    @Override
    public boolean isConnected() {
        return mAudioPlugStateManager.isTrrsConnected();
    }
}
