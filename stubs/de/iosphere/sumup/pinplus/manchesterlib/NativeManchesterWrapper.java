/*
 * Stand-in for the card reader's native Manchester audio codec (de.iosphere...manchesterlib; the vendor's
 * native library, which plays and records the reader's Manchester-coded audio on the headset jack, is not
 * served by any registry). No codec stands behind it: it keeps the settings it is given and the frames it
 * is asked to send; starting the audio fails as the library does when it cannot open the audio device.
 */
package de.iosphere.sumup.pinplus.manchesterlib;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NativeManchesterWrapper {
    private static NativeManchesterWrapper sInstance;

    private final List<byte[]> mSent = Collections.synchronizedList(new ArrayList<byte[]>());
    private NativeManchesterListener mDelegate;
    private int mSampleRateDivider;
    private boolean mUseOpenSL;
    private int mAudioSource;

    private NativeManchesterWrapper() {
    }

    public static synchronized NativeManchesterWrapper getInstance() throws IOException {
        if (sInstance == null) {
            sInstance = new NativeManchesterWrapper();
        }
        return sInstance;
    }

    public void setDelegate(NativeManchesterListener delegate) {
        mDelegate = delegate;
    }

    public void setSampleRateDivider(int divider) {
        mSampleRateDivider = divider;
    }

    public void setUseOpenSL(boolean useOpenSL) {
        mUseOpenSL = useOpenSL;
    }

    public void setAudioSource(int audioSource) {
        mAudioSource = audioSource;
    }

    public void start(Context context) throws IOException {
        throw new IOException("No native Manchester codec to open the audio device with");
    }

    public void send(byte[] data) {
        mSent.add(data);
    }

    public void release() {
        mDelegate = null;
    }

    /** The frames the codec was asked to send, in order. */
    public List<byte[]> sentFrames() {
        return mSent;
    }
}
