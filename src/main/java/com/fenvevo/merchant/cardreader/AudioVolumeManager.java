package com.fenvevo.merchant.cardreader;

import android.content.Context;
import android.media.AudioManager;

/**
 * The media volume the audio-jack card readers are driven with (the legacy SDK's class is missing; written
 * from ReaderLibManager): they need it at its maximum, and the user's setting is put back afterwards.
 */
public class AudioVolumeManager {
    private final AudioManager mAudioManager;
    private Integer mSavedVolume;

    public AudioVolumeManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getCurrentVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public boolean isMaxVolume() {
        return getCurrentVolume() == getMaxVolume();
    }

    /** Keeps the user's volume (once, until restored) and turns the media volume up to its maximum. */
    public void setMaxVolume() {
        if (mSavedVolume == null) {
            mSavedVolume = getCurrentVolume();
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, getMaxVolume(), 0);
    }

    /** Puts back the volume kept by setMaxVolume, if any. */
    public void restoreVolumeSetting() {
        if (mSavedVolume != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mSavedVolume, 0);
            mSavedVolume = null;
        }
    }
}
