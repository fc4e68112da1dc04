/*
 * Thread-safe holder of disposables with a volatile disposed flag, checked once without the lock
 * and again inside it. After dispose, add disposes each newcomer at once and returns false.
 * dispose detaches the list under the lock and disposes its members outside it, collecting their
 * failures and throwing them after every member has been tried.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class DisposableGroup implements Disposable, DisposableContainer
{
    public volatile boolean disposed;

    /**
     * Created on the first add and set back to null by dispose.
     */
    public LinkedList disposables;

    @Override
    public final boolean add(Disposable d)
    {
        if (!disposed)
        {
            synchronized (this)
            {
                if (!disposed)
                {
                    LinkedList list = disposables;

                    if (list == null) {
                        list = new LinkedList();
                        disposables = list;
                    }

                    // Duplicates are kept; adding the same disposable twice stores it twice.
                    list.add(d);

                    return true;
                }
            }
        }

        d.dispose();

        return false;
    }

    @Override
    public final boolean remove(Disposable d)
    {
        // Disposes only what delete actually removed. Any Disposable is accepted.
        if (delete(d))
        {
            d.dispose();
            return true;
        }

        return false;
    }

    @Override
    public final boolean delete(Disposable d)
    {
        if (disposed)
        {
            return false;
        }

        synchronized (this)
        {
            if (disposed)
            {
                return false;
            }

            LinkedList list = disposables;

            if (list == null || !list.remove(d))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public final void dispose()
    {
        if (disposed)
        {
            return;
        }

        List list;

        synchronized (this)
        {
            if (disposed)
            {
                return;
            }

            disposed = true;
            list     = disposables;
            disposables = null;
        }

        // Runs outside the lock, so a member's dispose can call back into this group without
        // holding its monitor.
        dispose(list);
    }

    static void dispose(List disposables)
    {
        if (disposables == null)
        {
            return;
        }

        List errors = null;

        Iterator iterator = disposables.iterator();

        while (iterator.hasNext())
        {
            Disposable next = (Disposable) iterator.next();

            try
            {
                next.dispose();
            }

            catch (Throwable e)
            {
                // Each failure goes to StringUtils3.throwIfFatal before it is collected; the loop
                // then goes on to the remaining members.
                StringUtils3.throwIfFatal(e);

                if (errors == null) {
                    errors = new ArrayList();
                }

                errors.add(e);
            }
        }

        // Example: if 2 of 3 members throw, a CompositeException holding both is thrown; with
        // exactly one failure, ExceptionWrapper.wrapOrThrow handles that single error.
        if (errors != null)
        {
            if (errors.size() == 1)
            {
                throw ExceptionWrapper.wrapOrThrow((Throwable) errors.get(0));
            }

            throw new CompositeException(errors);
        }
    }
}
