/*
 * Drives frame-by-frame GIF playback on top of Glide. loadNextFrame reads the current frame's
 * delay from the decoder header, advances the decoder's frame index with wraparound and sends a
 * bitmap request into a DelayedBitmapTarget due at uptime plus that delay. onFrameLoaded then
 * makes the arrived frame current, invalidates or stops each registered callback, posts the
 * replaced frame to the main-thread handler as message 2 and asks for the next frame. isRunning,
 * isLoading and isCleared gate this loop, and a frame that arrives while stopped waits in pending.
 */
package unnamed;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

public final class GifFrameLoader {
    /**
     * Drawable callbacks notified of each new frame, walked from last to first.
     */
    public final ArrayList callbacks;
    public DelayedBitmapTarget current;
    public Bitmap firstFrame;
    public final Handler handler;
    public int height;
    public boolean isCleared;
    public boolean isLoading;
    public boolean isRunning;
    public DelayedBitmapTarget next;
    /**
     * Holds a frame that arrived while not running; loadNextFrame delivers it before decoding
     * anything new.
     */
    public DelayedBitmapTarget pending;
    public final wa5 requestManager;
    public final ps5 gifDecoder;
    public final ImageSource bitmapPool;
    public la5 requestBuilder;
    public int width;
    public int byteSize;

    public GifFrameLoader(com.bumptech.glide.a glide, ps5 decoder, int frameWidth, int frameHeight, Bitmap bitmap) {
        ImageSource pool = glide.b;
        ContextWrapper context = glide.d;
        wa5 manager = com.bumptech.glide.a.d(context.getBaseContext());
        la5 request = com.bumptech.glide.a.d(context.getBaseContext()).i(Bitmap.class).a(wa5.p)
                .a(new ya5().f(c62.a).x().s().k(frameWidth, frameHeight));
        this.callbacks = new ArrayList();
        this.requestManager = manager;
        // The handler runs on the main looper, so messages such as the replaced-frame message 2
        // are handled on the main thread.
        Handler handler = new Handler(Looper.getMainLooper(), new d53(this));
        this.bitmapPool = pool;
        this.handler = handler;
        this.requestBuilder = request;
        this.gifDecoder = decoder;
        this.setFrameTransformation(IdentityTransformation.INSTANCE, bitmap);
    }

    public final void loadNextFrame() {
        // Only one request is in flight at a time: a call while loading, or while not running,
        // does nothing.
        if (this.isRunning && !this.isLoading) {
            DelayedBitmapTarget target = this.pending;
            if (target != null) {
                this.pending = null;
                this.onFrameLoaded(target);
                return;
            }
            this.isLoading = true;

            ps5 gif = this.gifDecoder;

            f53 gifHeader = gif.l;

            int gifHeaderFrameCount = gifHeader.c;
            int frameIndex;
            int frameDelay;
            // The delay is that frame's stored delay for a valid index, -1 for an index past the
            // count, and 0 when there are no frames or the index is still negative.
            if (gifHeaderFrameCount > 0 && (frameIndex = gif.k) >= 0) {
                frameDelay = frameIndex >= 0 && frameIndex < gifHeaderFrameCount ? ((b53) gifHeader.e.get(frameIndex)).i : -1;
            } else {
                frameDelay = 0;
            }
            long delay = SystemClock.uptimeMillis() + frameDelay;

            // The index wraps at the frame count: with 3 frames, index 2 advances to 0.
            int nextIndex = gif.k = (gif.k + 1) % gif.l.c;
            this.next = new DelayedBitmapTarget(this.handler, nextIndex, delay);
            // Each request gets a fresh random value; the decoder is then set as the request's
            // source and the result goes into next.
            la5 request = this.requestBuilder.a(new ya5().q(new UriFetcher(Math.random())));
            request = request.E(gif);
            request.C(this.next, request);
        }
    }

    public final void onFrameLoaded(DelayedBitmapTarget target) {
        // Cleared first so the loadNextFrame call at the end is not blocked.
        this.isLoading = false;
        boolean cleared = this.isCleared;
        Handler handler = this.handler;
        if (cleared) {
            // After clear, the arrived frame goes straight to the handler and no further frame is
            // loaded.
            handler.obtainMessage(2, target).sendToTarget();
            return;
        }

        if (!this.isRunning) {
            this.pending = target;
            return;
        }

        // A target without a bitmap is not shown, but loading still continues below.
        if (target.g != null) {
            Bitmap bitmap = this.firstFrame;
            // The initial bitmap goes back to the pool once the first decoded frame replaces it.
            if (bitmap != null) {
                this.bitmapPool.c(bitmap);
                this.firstFrame = null;
            }

            DelayedBitmapTarget current = this.current;
            this.current = target;

            ArrayList callbacks = this.callbacks;

            for (int i = callbacks.size() - 1; i >= 0; --i) {
                y43 cb = (y43) callbacks.get(i);
                // Walk up to the outermost drawable callback to see whether the drawable is still attached
                Object owner = cb.getCallback();
                while (owner instanceof Drawable) {
                    owner = ((Drawable) owner).getCallback();
                }

                // A callback whose outermost owner is null is detached, so it is stopped rather
                // than kept animating.
                if (owner == null) {
                    cb.stop();
                    cb.invalidateSelf();
                } else {
                    cb.invalidateSelf();
                    GifFrameLoader loader = cb.a.a;
                    int goal = loader.current == null ? -1 : loader.current.e;
                    // Showing the last frame counts one completed loop: with g of 2, the callback
                    // stops once the last frame has been shown twice, and g of -1 skips the stop
                    // check.
                    if (goal == loader.gifDecoder.l.c - 1) {
                        ++cb.f;
                    }

                    int loopCount = cb.g;
                    if (loopCount != -1 && cb.f >= loopCount) {
                        cb.stop();
                    }
                }
            }

            if (current != null) {
                // The replaced frame is released through the handler only after the callbacks have
                // moved to the new one.
                handler.obtainMessage(2, current).sendToTarget();
            }
        }

        loadNextFrame();
    }

    public final void setFrameTransformation(b76 transformation, Bitmap bitmap) {
        // Both arguments are required; the bitmap becomes the first frame and sets the reported
        // byte size and dimensions.
        ViewUtils2.f(transformation, "Argument must not be null");
        ViewUtils2.f(bitmap, "Argument must not be null");
        this.firstFrame = bitmap;
        this.requestBuilder = this.requestBuilder.a(new ya5().v(transformation, true));
        this.byteSize = EventLogger2.r(bitmap);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }
}
