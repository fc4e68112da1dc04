/*
 * Plays a system sound effect through the view's AudioManager and reports whether one was played;
 * the two-argument form uses a volume of 0.5.
 */
package com.fenvevo.base.common.util;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

public class SoundUtils {

    public static boolean playSoundEffect(View view, int soundType) {
        final float kDefaultVolume = 0.5f;
        return playSoundEffect(view, soundType, kDefaultVolume);
    }

    public static boolean playSoundEffect(View view, int soundType, float volume) {
        // A null view, a soundType of 0 or sound effects disabled on the view each give false
        // before the audio service is looked up.
        boolean canPlaySoundEffect = view != null
                && (soundType != 0)
                && view.isSoundEffectsEnabled();
        if (canPlaySoundEffect) {
            AudioManager audioManager = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.playSoundEffect(soundType, volume);
            } else {
                // With no AudioManager nothing plays, so the result turns false.
                canPlaySoundEffect = false;
            }
        }
        return canPlaySoundEffect;
    }
}
