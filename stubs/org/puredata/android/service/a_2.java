/*
 * Stand-in for libpd's audio parameters (org.puredata.android.service, under the minified name the card
 * reader's audio link imports; libpd for Android is not served by any registry): a(context) reads the
 * device's audio parameters before the service is bound; with no audio engine behind it, this one keeps none.
 */
package org.puredata.android.service;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    public static void a(Context context) {
    }
}
