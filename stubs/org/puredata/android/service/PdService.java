/*
 * Stand-in for libpd's Android audio service (org.puredata.android.service.PdService; libpd for Android is not
 * served by any registry). The real service runs the Pure Data engine's audio in and out; this one has no
 * audio behind it: it keeps the audio parameters it was given and whether audio is started.
 */
package org.puredata.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class PdService extends Service {

    /** The binder the service hands to its clients. */
    public class PdBinder extends Binder {
        public PdService getService() {
            return PdService.this;
        }
    }

    private final PdBinder mBinder = new PdBinder();
    private int mSampleRate;
    private boolean mRunning;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Sets the audio up; negative values take the device's defaults. */
    public void initAudio(int sampleRate, int inChannels, int outChannels, float bufferSizeMillis) {
        mSampleRate = sampleRate;
    }

    public void startAudio() {
        mRunning = true;
    }

    public void stopAudio() {
        mRunning = false;
    }
}
