/*
 * Holds an optional deadline on the System.nanoTime clock and a timeout stored in nanoseconds,
 * with setters returning this for chaining; throwIfReached turns an interrupt or a passed deadline
 * into InterruptedIOException. NONE is one shared NoOpTimeout.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public class Timeout2
{
    public static final NoOpTimeout NONE = new NoOpTimeout();
    public boolean deadlineSet;
    public long deadlineNanos;
    public long timeoutNanos;

    public Timeout2 clearDeadline()
    {
        // Only the flag is cleared; the old deadlineNanos stays but is ignored until deadline sets
        // it again.
        this.deadlineSet = false;
        return this;
    }

    public Timeout2 clearTimeout()
    {
        this.timeoutNanos = 0L;
        return this;
    }

    public long deadlineNanoTime()
    {
        long result;
        if (this.deadlineSet)
        {
            result = this.deadlineNanos;
        }
        else
        {
            ExceptionUtils.throwIllegalState("No deadline");
            result = 0L;
        }

        return result;
    }

    public Timeout2 deadline(long deadlineNanos)
    {
        this.deadlineSet = true;
        this.deadlineNanos = deadlineNanos;
        return this;
    }

    public boolean hasDeadline()
    {
        return this.deadlineSet;
    }

    public void throwIfReached()
    throws InterruptedIOException
    {
        // Interruption is checked before the deadline; the deadline test subtracts nanoTime rather
        // than comparing, which stays correct if nanoTime wraps, and a deadline of now + 1,000,000
        // fires after 1 ms.
        if (Thread.currentThread().isInterrupted())
        {
            throw new InterruptedIOException("interrupted");
        }
        else if (this.deadlineSet && this.deadlineNanos - System.nanoTime() <= 0L)
        {
            throw new InterruptedIOException("deadline reached");
        }
    }

    public Timeout2 timeout(long timeout)
    {
        TimeUnit unit = TimeUnit.MILLISECONDS;
        unit.getClass();
        // The value is in milliseconds: 250 is stored as 250,000,000 ns; zero is accepted,
        // negatives rejected.
        if (timeout >= 0L)
        {
            this.timeoutNanos = unit.toNanos(timeout);
            return this;
        }
        else
        {
            Preconditions.throwIllegalArgument(TextHelper.concat(timeout, "timeout < 0: "));
            return null;
        }
    }
}
