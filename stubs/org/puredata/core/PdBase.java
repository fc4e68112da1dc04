/*
 * Stand-in for libpd's engine (org.puredata.core.PdBase; libpd for Android, the Pure Data engine the
 * card reader's audio link runs its patch in, is not served by any registry). No engine stands behind it: it
 * keeps the receiver, the subscriptions and the patches opened, records the messages it was sent and answers
 * them as delivered (0), as libpd does for a known receiver.
 */
package org.puredata.core;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PdBase {
    private static PdReceiver sReceiver;
    private static final List<String> SUBSCRIPTIONS = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> PATCHES = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

    private PdBase() {
    }

    public static void setReceiver(PdReceiver receiver) {
        sReceiver = receiver;
    }

    public static int subscribe(String symbol) {
        SUBSCRIPTIONS.add(symbol);
        return 0;
    }

    /** Opens a patch file; returns its handle. */
    public static int openPatch(File file) throws IOException {
        if (!file.exists()) {
            throw new IOException("No patch file " + file);
        }
        PATCHES.add(file.getName());
        return PATCHES.size();
    }

    /** Sends a message to a receiver of the patch; 0 when it was delivered. */
    public static int sendMessage(String receiver, String message, Object... args) {
        SENT.add(receiver + " " + message);
        return 0;
    }

    /** Closes the patches and drops the receiver and subscriptions. */
    public static void release() {
        sReceiver = null;
        SUBSCRIPTIONS.clear();
        PATCHES.clear();
    }

    /** The messages the engine was sent, in order ("receiver message"). */
    public static List<String> sentMessages() {
        return SENT;
    }
}
