/*
 * Passes an asynchronous file result to a thread waiting on the owner's lock: success stores the
 * file and then wakes it, while an error shows the message and wakes it without setting file, so
 * the waiter sees the previous value.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class FileResultCallback extends NumberFormatter
{
    public final FileResultHolder owner;

    public FileResultCallback(FileResultHolder owner)
    {
        super(17);
        this.owner = owner;
    }

    @Override
    public final void onError(String message)
    {
        FileResultHolder holder = this.owner;
        Context context = FileResultHolder.getContext(holder);
        StringUtils2.showError(context, message);
        synchronized(holder.lock)
        {
            holder.lock.notifyAll();
        }
    }

    @Override
    public final void onFileReady(File file)
    {
        FileResultHolder holder = this.owner;
        holder.file = file;
        synchronized(holder.lock)
        {
            holder.lock.notifyAll();
        }
    }
}
