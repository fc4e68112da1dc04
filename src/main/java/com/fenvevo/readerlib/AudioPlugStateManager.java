/*
 * Tracks whether a headset with a microphone is plugged into the audio jack by listening for
 * headset-plug broadcasts. The constructor registers the receiver and seeds the flag from the
 * sticky intent it returns. Later broadcasts update the flag and notify the listener. The receiver
 * reaches the manager only through a weak reference, and finalize unregisters it.
 */
package com.fenvevo.readerlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

public class AudioPlugStateManager {

    private Context mContext;
    private BroadcastReceiver mReceiver;
    private ConnectionStateChangeListener mListener;
    private boolean mIsTrrsConnected = false;

    public interface ConnectionStateChangeListener {
        void onStateChanged(boolean isConnected);
    }

    public AudioPlugStateManager(Context context, ConnectionStateChangeListener listener) {
        mContext = context;
        mListener = listener;

        // The receiver is built in a static method and holds only a weak reference, so the
        // registration alone does not keep this manager reachable.
        mReceiver = newPlugReceiver(new WeakReference<AudioPlugStateManager>(this));

        // the sticky broadcast gives the current plug state right away
        Intent initialIntent = mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        if (initialIntent != null) {
            boolean isHeadsetPlugged = initialIntent.getExtras().getInt("state", 0) == 1;
            boolean isMicrophonePlugged = initialIntent.getExtras().getInt("microphone", 0) == 1;
            // Both extras must equal 1: state=1 with microphone=0 gives false. Missing extras
            // default to 0. With no sticky intent the flag stays false.
            mIsTrrsConnected = isHeadsetPlugged && isMicrophonePlugged;
        }
    }

    public boolean isTrrsConnected() {
        return mIsTrrsConnected;
    }

    private static BroadcastReceiver newPlugReceiver(final WeakReference<AudioPlugStateManager> managerRef) {
        return new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                AudioPlugStateManager manager = managerRef.get();
                // The manager has already been collected, so the broadcast is ignored.
                if (manager == null) {
                    return;
                }
                boolean isHeadsetPlugged = intent.getExtras().getInt("state", 0) == 1;
                boolean isMicrophonePlugged = intent.getExtras().getInt("microphone", 0) == 1;
                manager.mIsTrrsConnected = isHeadsetPlugged && isMicrophonePlugged;

                if (manager.mListener != null) {
                    // The flag is updated before the listener runs, so isTrrsConnected already
                    // matches the value passed.
                    manager.mListener.onStateChanged(manager.mIsTrrsConnected);
                }
            }
        };
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // This is the only place the receiver is unregistered.
            mContext.unregisterReceiver(mReceiver);
        } finally {
            super.finalize();
        }
    }
}
