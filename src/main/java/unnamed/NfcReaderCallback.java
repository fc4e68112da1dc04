/*
 * Receives each NFC tag the adapter discovers and gives the owner's scheduler a new NfcTagSession
 * built from the tag, the owner's ticker settings and its executor.
 */
package unnamed;

import android.nfc.NfcAdapter;
import android.nfc.Tag;

import java.util.concurrent.ExecutorService;

public final class NfcReaderCallback implements NfcAdapter.ReaderCallback {
    public final SchedulerConfig owner;

    public NfcReaderCallback(SchedulerConfig owner) {
        this.owner = owner;
    }

    @Override // android.nfc.NfcAdapter.ReaderCallback
    public final void onTagDiscovered(Tag tag) {
        ExecutorService executor = this.owner.executor;
        this.owner.scheduler.invoke(new NfcTagSession(tag, this.owner.ticker.settings, executor));
    }
}
