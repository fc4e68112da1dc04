/*
 * Reads a printer's status through a subclass's initialize, then sets ready to true only when none
 * of the six fault flags is set.
 */
package unnamed;

import com.zebra.sdk.comm.ConnectionException;

public abstract class PrinterStatusCheck {
    public final PrinterConnection connection;
    public final boolean ready;
    public boolean overheated;
    public boolean headOpen;
    public boolean paused;
    public boolean ribbonLow;
    public boolean ribbonOut;
    public boolean paperOut;

    public PrinterStatusCheck(PrinterConnection connection) throws ConnectionException {
        super();

        this.connection = connection;
        PrinterMode mode = PrinterMode.REWIND;

        // Runs before any subclass field initializers, so initialize must not rely on them; a
        // ConnectionException aborts construction.
        initialize();

        this.ready = !paused & !paperOut & !ribbonOut & !headOpen & !overheated & !ribbonLow;
    }

    // Subclasses set the status flags here.
    public abstract void initialize() throws ConnectionException;
}
