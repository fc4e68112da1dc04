package com.fenvevo.merchant.util;

import com.fenvevo.merchant.serverdriven.model.Reader;

import java.util.List;

/**
 * Which of the readers the checkout flow allows (the server's list, each with the Android versions
 * of the reader it accepts) a detected device is.
 */
public final class ReaderAllowedUtils {

    private ReaderAllowedUtils() {
    }

    /**
     * The first allowed reader whose version list holds the device's version; null when the device
     * has no version or no reader accepts it (the screen then reports an unsupported reader).
     */
    public static Reader findAllowedReader(List<Reader> readers, String deviceName, String deviceVersion) {
        if (readers == null || deviceVersion == null) {
            return null;
        }
        for (Reader reader : readers) {
            List<String> versions = reader.getVersionAndroid();
            if (versions != null && versions.contains(deviceVersion)) {
                return reader;
            }
        }
        return null;
    }
}
