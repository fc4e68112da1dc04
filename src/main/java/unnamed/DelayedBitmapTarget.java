/*
 * Receives a loaded Bitmap from an image request and, instead of handing it on directly, keeps it
 * in resource and posts a message with what 1 and obj this to the handler at the given time. The
 * requested size is fixed at Integer.MIN_VALUE for both sides, which the size check's message
 * names as Target#SIZE_ORIGINAL, and getSize reports it at once.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

public final class DelayedBitmapTarget implements ImageTarget
{
    public Request request;
    public Bitmap resource;
    public final int width;
    public final int height;
    public final Handler handler;
    public final int id;
    public final long time;

    public DelayedBitmapTarget(Handler handler, int id, long time)
    {
        if (!EventLogger2.isValidDimensions(-2147483648, -2147483648))
        {
            StringBuilder message = new StringBuilder("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: ");
            message = message.append(-2147483648);
            message = message.append(" and height: ");
            message = message.append(-2147483648);
            ThrowHelper.throwIllegalArgument(message.toString());
            throw null;
        }
        else
        {
            this.width = -2147483648;
            this.height = -2147483648;
            this.handler = handler;
            this.id = id;
            this.time = time;
        }
    }

    @Override
    public final void removeCallback(SizeReadyListener listener)
    {
    }

    @Override
    public final void getSize(SizeReadyListener listener)
    {
        listener.onSizeReady(this.width, this.height);
    }

    @Override
    public final void setRequest(Request req)
    {
        this.request = req;
    }

    @Override
    public final void onResourceReady(Object resource)
    {
        this.resource = (Bitmap)resource;
        Handler handler = this.handler;
        // sendMessageAtTime reads time in the SystemClock.uptimeMillis timebase; a time already
        // passed makes the message run as soon as the queue reaches it.
        handler.sendMessageAtTime(handler.obtainMessage(1, this), this.time);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder)
    {
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable)
    {
    }

    @Override
    public final Request getRequest()
    {
        return this.request;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder)
    {
        // Drops the bitmap once the request releases it, so a message handled later finds resource
        // null.
        this.resource = null;
    }

    @Override
    public final void onDestroy()
    {
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final void onStop()
    {
    }
}
