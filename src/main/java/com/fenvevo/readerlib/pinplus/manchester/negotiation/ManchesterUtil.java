package com.fenvevo.readerlib.pinplus.manchester.negotiation;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.fenvevo.readerlib.utils.HexUtils;
import com.fenvevo.readerlib.pinplus.util.Utils;

/**
 * The audio-jack reader's Manchester link: the phone's output sample rate, the Manchester frequency a
 * sample-rate divider gives, and the set-com-parameters command that tells the reader the pre-carrier
 * time and the frequency (in thousandths of a hertz) it should use.
 */
public final class ManchesterUtil {
    /** Command code of set-com-parameters, in the protected-command form of the echo and file-load commands. */
    private static final String SET_COM_PARAMETERS_COMMAND = "01FD";

    private ManchesterUtil() {
    }

    /** The phone's native output sample rate (music stream), the rate the Manchester audio is played at. */
    public static int getDeviceSampleRate() {
        return AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
    }

    /** One Manchester bit lasts {@code divider} samples: 44100 Hz / 20 gives 2205 Hz. */
    public static double calcFrequencyHz(int sampleRate, int divider) {
        return (double) sampleRate / divider;
    }

    /** The frequency of {@code divider} at the device's sample rate, in thousandths of a hertz. */
    public static double calcFrequencyMilliHz(int divider) {
        return calcFrequencyHz(getDeviceSampleRate(), divider) * 1000;
    }

    /**
     * Hex command: block length, FF, the command code, the pre-carrier time in ms (2 bytes) and the
     * frequency in mHz (4 bytes), built as PinPlusAdapter builds its echo command.
     */
    public static String createSetComParametersCommand(int preCarrierMs, int frequencyMilliHz) {
        int blockLength = 2 + 2 + 4;
        return HexUtils.bsToString(Utils.getBlockLengthBytes(blockLength), false) + "FF"
                + SET_COM_PARAMETERS_COMMAND
                + HexUtils.bsToString(HexUtils.intToBinaryBs(preCarrierMs, 2, 2, true))
                + HexUtils.bsToString(HexUtils.intToBinaryBs(frequencyMilliHz, 4, 4, true));
    }
}
