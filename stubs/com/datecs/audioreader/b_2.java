/*
 * Stand-in for the Datecs audio card reader SDK's entry point (com.datecs.audioreader, under the minified name
 * the card-reader SDK imports; the vendor library is not served by any registry): opens the reader on the
 * headset jack (a()). No reader stands behind this stand-in; see AudioReader.
 */
package com.datecs.audioreader;

import android.content.Context;

public final class b_2 {
    private b_2() {
    }

    /** Opens the audio reader of the given context. */
    public static AudioReader a(Context context) {
        return new AudioReader(context);
    }
}
