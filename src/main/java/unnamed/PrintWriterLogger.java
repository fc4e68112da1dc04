/*
 * Error sink that writes each message as its own line to the wrapped PrintWriter.
 */
package unnamed;

import java.io.PrintWriter;

public final class PrintWriterLogger extends CoroutineUtils {
    public final PrintWriter writer;

    public PrintWriterLogger(PrintWriter printWriter) {
        this.writer = printWriter;
    }

    @Override
    public final void onError(String str) {
        this.writer.println((Object) str);
    }
}
