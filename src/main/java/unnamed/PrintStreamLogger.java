/*
 * Reports each error message by printing it as its own line on the PrintStream passed to the
 * constructor.
 */
package unnamed;

import java.io.PrintStream;

public final class PrintStreamLogger extends CoroutineUtils {

    public final PrintStream out;

    public PrintStreamLogger(PrintStream out) {
        this.out = out;
    }

    @Override
    public final void onError(String message) {
        out.println((Object) message);
    }
}
