/*
 * Stand-in for the legacy card-reader SDK's reader command with its answer timeout (vendor code no registry
 * serves; R8 left a copy of its string form as unnamed.CommandWithTimeout): commands come as bytes or as
 * Base64 (NO_WRAP) text.
 */
package com.fenvevo.readerlib.model;

import android.util.Base64;

public final class CommandWithTimeout {

    private final byte[] mCommandBytes;
    private final int mTimeout;

    public CommandWithTimeout(byte[] commandBytes, int timeoutMilliseconds) {
        mCommandBytes = commandBytes;
        mTimeout = timeoutMilliseconds;
    }

    public CommandWithTimeout(String base64Command, int timeoutMilliseconds) {
        this(Base64.decode(base64Command, Base64.NO_WRAP), timeoutMilliseconds);
    }

    public byte[] getCommandBytes() { return mCommandBytes; }

    public int getTimeout() { return mTimeout; }

    @Override
    public String toString() {
        return "CommandWithTimeout{mCommandBytes=" + (mCommandBytes == null ? 0 : mCommandBytes.length)
                + " bytes, mTimeout=" + mTimeout + '}';
    }
}
