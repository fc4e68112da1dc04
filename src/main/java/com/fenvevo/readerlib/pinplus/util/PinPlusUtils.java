/*
 * Decodes firmware version and serial number byte arrays into numbers and display strings, using
 * HexUtils for big-endian conversion. It also plays a short generated sine tone through an
 * AudioTrack.
 */
package com.fenvevo.readerlib.pinplus.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.fenvevo.readerlib.utils.HexUtils;

public class PinPlusUtils {

    public static final int SVPP_SOFTWARE_VERSION_BYTES_LENGTH = 4;

    /**
     * Null yields 0. Otherwise the first four bytes are read big-endian, so {1,2,3,4} gives
     * 0x01020304 = 16909060; fewer than four bytes makes HexUtils throw IllegalArgumentException.
     */
    public static int getFirmwareVersionInteger(byte[] binaryFirmwareVersionBytes) {
        if (binaryFirmwareVersionBytes == null) {
            return 0;
        }
        return HexUtils.binaryBsToInt(binaryFirmwareVersionBytes, SVPP_SOFTWARE_VERSION_BYTES_LENGTH);
    }

    /**
     * Each byte is printed as an unsigned decimal and the values are joined by dots, so {1,2,-1}
     * becomes "1.2.255"; null gives an empty string.
     */
    public static String getFirmwareVersionAsString(byte[] binaryFirmwareVersionBytes) {
        if (binaryFirmwareVersionBytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < binaryFirmwareVersionBytes.length; i++) {
            sb.append(Utils.unsignedByte(binaryFirmwareVersionBytes[i]));
            if (i < binaryFirmwareVersionBytes.length - 1) {
                sb.append(".");
            }
        }
        return sb.toString();
    }

    public static String getSerialNumberAsString(byte[] binarySerialNumberBytes) {
        // Pads to at least twelve digits, so a value of 64 prints as 000000000064.
        return String.format("%012d", getSerialNumberAsLong(binarySerialNumberBytes));
    }

    /**
     * An empty array gives 0 and a null array throws NullPointerException. For {0x01,0x00} the
     * bytes read as 256, and the shift by 2 gives 64.
     */
    public static long getSerialNumberAsLong(byte[] binarySerialNumberBytes) {
        if(binarySerialNumberBytes.length == 0) {
            return 0;
        }

        // The two lowest bits are dropped
        //noinspection MagicNumber
        return Long.valueOf(HexUtils.binaryBsToLong(binarySerialNumberBytes)) >> 2;
    }

    /**
     * A duration of 1.5 s at 8000 Hz gives 12000 samples of a 1000 Hz sine, which is 8 samples per
     * cycle, stored as 24000 bytes of 16-bit PCM.
     */
    public static void wakePinPlusAudio() {
        double duration = 1.5; // seconds
        int sampleRate = 8000;
        double dnumSamples = duration * sampleRate;

        @SuppressWarnings("NumericCastThatLosesPrecision")
        int numSamples = (int) dnumSamples;

        double sample[] = new double[numSamples];
        byte generatedSnd[] = new byte[2 * numSamples];
        double freqOfTone = 1000;

        for (int i = 0; i < numSamples; i++) {
            sample[i] = Math.sin(2 * Math.PI * i / (sampleRate / freqOfTone));
        }

        // convert to 16 bit pcm sound array
        // assumes the sample buffer is normalized.
        int idx = 0;
        for (int i = 0; i < numSamples; ++i) {
            double dVal = sample[i];
            // scale to maximum amplitude
            short val = (short) ((dVal * 32767));
            // in 16 bit wav PCM, first byte is the low order byte
            generatedSnd[idx++] = (byte) (val & 0x00ff);
            generatedSnd[idx++] = (byte) ((val & 0xff00) >>> 8);
        }

        // In static mode the buffer size equals the whole clip, and the data must be written
        // before play is called.
        AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, generatedSnd.length,
                AudioTrack.MODE_STATIC);
        audioTrack.write(generatedSnd, 0, generatedSnd.length);
        audioTrack.play();
    }
}
