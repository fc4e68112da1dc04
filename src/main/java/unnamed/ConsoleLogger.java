/*
 * Writes log lines to standard output in the form "[LEVEL] message", for example "[INFO] started",
 * and offers three shared instances plus a shared buffer.
 */
package unnamed;

import java.util.logging.Level;

public final class ConsoleLogger implements  LogSink, LogHandler, LogTarget{
    public static ConsoleLogger instance;

    public static final ConsoleLogger DEFAULT=new ConsoleLogger();
    public static final ConsoleLogger VERBOSE=new ConsoleLogger();
    public static final ByteBuffer2 pool = new ByteBuffer2(7);
    public static final ConsoleLogger QUIET=new ConsoleLogger();

    @Override
    public void log(Level level, String message) {
        System.out.println("["+level+"] "+message);
    }
    @Override
    public void logThrowable(Level level, String message, Throwable throwable) {
        System.out.println("["+level+"] "+message);
        // The stack trace goes to standard output too, after the message line, so both stay
        // together in the same stream.
        throwable.printStackTrace(System.out);
    }



}
