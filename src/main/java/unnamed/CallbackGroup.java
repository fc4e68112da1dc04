/*
 * Each instance pairs a kind number with an optional target. onData casts that target to a
 * SocketScanBarcodeReader. The two dispatch methods walk the shared listeners list and call the
 * matching phase method on each entry.
 */
package unnamed;

import android.os.IInterface;

import com.alrotra.fwk.barcodereader.core.socketscan.SocketScanBarcodeReader;

import java.util.ArrayList;

/**
 * Forwards lifecycle phases to its listeners in list order; listeners must be set before
 * dispatching. Kind 19 is a SocketScanBarcodeReader's listener of its capture client.
 */
public final class CallbackGroup implements ServiceHandler, SocketClient.Listener {
    public static CallbackGroup STAGE_ZERO;
    public static CallbackGroup STAGE_ONE;
    public static CallbackGroup STAGE_TWO;
    public static CallbackGroup STAGE_THREE;
    public static CallbackGroup STAGE_FOUR;
    public static CallbackGroup kind15;
    /**
     * kind only selects a switch branch, and both branches of each dispatch method run the same
     * loop, so every kind dispatches alike.
     */
    public final int kind;
    public final Object target;
    /**
     * Neither constructor sets this list, so dispatching before it is assigned throws
     * NullPointerException.
     */
    public ArrayList<PhaseListener> listeners;

    public CallbackGroup(int kind) {
        this(null, kind);
    }

    /**
     * The one-argument constructor leaves target null, and onData then has no reader to report to.
     */
    public CallbackGroup(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** Kind 19: a code the capture client's scanner decoded goes to the reader. */
    @Override
    public final void onData(String data) {
        ((SocketScanBarcodeReader) this.target).reportMessage(data);
    }

    public final void dispatchPhaseOne() {
        switch (this.kind) {
            case 0:
                // size() is read on every pass, so a listener appended during dispatch is also
                // called in this same pass.
                for (int i = 0; i < this.listeners.size(); i++) {
                    this.listeners.get(i).onPhaseOne();
                }
                return;
            default:
                for (int i = 0; i < this.listeners.size(); i++) {
                    this.listeners.get(i).onPhaseOne();
                }
                return;
        }
    }

    /**
     * visitor is not used; each listener only gets onPhaseTwo.
     */
    public final void dispatchPhaseTwo(IInterface visitor) {
        switch (this.kind) {
            case 0:
                for (int i = 0; i < this.listeners.size(); i++) {
                    this.listeners.get(i).onPhaseTwo();
                }
                return;
            default:
                for (int i = 0; i < this.listeners.size(); i++) {
                    this.listeners.get(i).onPhaseTwo();
                }
                return;
        }
    }
}
