/*
 * Builds the transport for a reader by switching first on reader type and then on connection mode.
 * GMX readers support Bluetooth Smart and cable, Air readers support Bluetooth Smart and Bluetooth
 * Classic, and any other combination throws IllegalStateException.
 */
package com.fenvevo.readerlib.pinplus;

import android.content.Context;

import com.fenvevo.readerlib.model.ReaderParameters;
import com.fenvevo.readerlib.pinplus.transport.BtClassicTransport;
import com.fenvevo.readerlib.pinplus.transport.BtSmartAirTransport;
import com.fenvevo.readerlib.pinplus.transport.BtSmartGmxTransport;
import com.fenvevo.readerlib.pinplus.transport.ManchesterTransport;
import com.fenvevo.readerlib.pinplus.transport.PinPlusTransport;
import com.fenvevo.readerlib.pinplus.transport.TransportListener;
import com.fenvevo.readerlib.pinplus.transport.UbidreamsAudioTransport;

public class TransportFactory {

    public static PinPlusTransport getTransport(Context context,
                                                final TransportListener listener,
                                                ReaderParameters readerParameters) {
        // The reader type decides which mode switch applies; only the GMX and Air types are
        // accepted.
        switch (readerParameters.getReaderType()) {
            case PINPLUS_GMX:
                return getGmxTransport(context, listener, readerParameters);

            case PINPLUS_AIR:
                return getAirTransport(context, listener, readerParameters);

            default:
                throw new IllegalStateException("Invalid reader type " + readerParameters.getReaderType());
        }
    }

    private static PinPlusTransport getAirTransport(Context context,
                                                    final TransportListener listener,
                                                    ReaderParameters readerParameters) {
        switch (readerParameters.getConnectionMode()) {
            // The Smart transports receive the full reader parameters.
            case BLUETOOTH_SMART:
                return new BtSmartAirTransport(context, listener, readerParameters);

            case BLUETOOTH_CLASSIC:
                // The Classic transport gets only the listener and device address, no context.
                return new BtClassicTransport(listener, readerParameters.getAddress());

            default:
                throw new IllegalStateException("Invalid connection mode " + readerParameters.getConnectionMode());
        }
    }

    private static PinPlusTransport getGmxTransport(Context context,
                                                    final TransportListener listener,
                                                    ReaderParameters readerParameters) {
        switch (readerParameters.getConnectionMode()) {
            case BLUETOOTH_SMART:
                return new BtSmartGmxTransport(context, listener, readerParameters);

            case CABLE:
                // On cable, the Manchester flag picks the transport; without it, the other audio
                // transport takes no reader parameters.
                if (readerParameters.isUseManchester()) {
                    return new ManchesterTransport(context, listener, readerParameters);
                }
                return new UbidreamsAudioTransport(context, listener);

            // An Air-only mode such as Bluetooth Classic is rejected here for GMX readers.
            default:
                throw new IllegalStateException("Invalid connection mode " + readerParameters.getConnectionMode());
        }
    }
}
