/*
 * Stand-in for the Datecs audio card reader SDK's error (com.datecs.audioreader, under the minified name the
 * card-reader SDK imports; the vendor library is not served by any registry): a failed reader call and the
 * reader's error code (a()).
 */
package com.datecs.audioreader;

import java.io.IOException;

public class a_2 extends IOException {
    /** The reader's code for "no reader answers". */
    public static final int NO_READER = 1;

    private final int mCode;

    public a_2(int code, String message) {
        super(message);
        mCode = code;
    }

    /** The reader's error code. */
    public int a() {
        return mCode;
    }
}
