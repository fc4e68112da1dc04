/*
 * Links to the reader over the audio jack through a native Manchester library obtained as a
 * singleton. The constructor sets the sample-rate divider, the OpenSL choice and the audio source
 * from the reader parameters, starts the library, and reports readiness one second later. Library
 * callbacks for received and sent data go straight to the transport listener. Connection state is
 * taken from the headset plug state managed by the audio base class.
 */
package com.fenvevo.readerlib.pinplus.transport;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import com.fenvevo.android.logging.Log;
import com.fenvevo.readerlib.model.ReaderParameters;

import de.iosphere.sumup.pinplus.manchesterlib.NativeManchesterListener;
import de.iosphere.sumup.pinplus.manchesterlib.NativeManchesterWrapper;

import java.io.IOException;

public class ManchesterTransport extends AudioTransport implements PinPlusTransport, NativeManchesterListener {

    private NativeManchesterWrapper mNativeManchesterWrapper;
    private Handler mHandler = new Handler();
    private TransportListener mTransportListener;

    public ManchesterTransport(Context context, TransportListener transportListener, ReaderParameters readerParameters) {
        super(context);
        mTransportListener = transportListener;

        try {
            mNativeManchesterWrapper = NativeManchesterWrapper.getInstance();
            mNativeManchesterWrapper.setDelegate(this);
            mNativeManchesterWrapper.setSampleRateDivider(readerParameters.getTxSampleRateDivider());
            mNativeManchesterWrapper.setUseOpenSL(readerParameters.isUseOpenSL());
            // Voice-recognition input is used only when the reader parameters ask for it;
            // otherwise the plain microphone source is used.
            if (readerParameters.isUseVoiceRecognitionMode()) {
                mNativeManchesterWrapper.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
            } else {
                mNativeManchesterWrapper.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            mNativeManchesterWrapper.start(context);
            // Readiness is time-based rather than confirmed by the reader; cleanup removes it if
            // it has not fired yet.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTransportListener.onTransportReady();
                }
            }, 1000);
        } catch (IOException e) {
            Log.e("Error initializing Manchester transport " + e);
            // A start failure is reported as fatal, and no readiness callback is scheduled.
            mTransportListener.onFatalTransportError();
        }
    }

    @Override
    public void sendData(byte[] data) {
        mNativeManchesterWrapper.send(data);
    }

    @Override
    public void cleanup() {
        mHandler.removeCallbacksAndMessages(null);
        mNativeManchesterWrapper.release();
    }

    @Override
    public void onReceived(int length, byte[] data) {
        // The length argument is ignored and the whole array is forwarded.
        mTransportListener.onReceive(data);
    }

    @Override
    public void onSent(int length) {
        mTransportListener.onMessageSent();
    }

    @Override
    public boolean isConnected() {
        return mAudioPlugStateManager.isTrrsConnected();
    }
}
