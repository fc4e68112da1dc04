/*
 * Maps a reader serial number to its model by substring match.
 */
package com.fenvevo.adyen.utils;

import com.fenvevo.adyen.MiuraTerminal;

public class MiuraTerminalUtils {

    public static MiuraTerminal.Type getReaderTypeByName(String serial) {
        // "010-" is tested first, so it wins when several markers occur. A serial with no marker
        // throws IllegalStateException.
        if (serial.contains("010-")) {
            return MiuraTerminal.Type.M10;
        } else if (serial.contains("006-") || serial.contains("016-")) {
            return MiuraTerminal.Type.M06;
        }
        throw new IllegalStateException("Does not recognized " + serial + " as a valid Miura reader s/n");
    }
}
