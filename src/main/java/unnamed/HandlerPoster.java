/*
 * Delivers queued EventBus posts on the handler's looper thread. enqueue appends a pending post
 * and sends a message only when handlerActive is false. handleMessage then drains the queue,
 * passing each post to the bus's b method. The handlerActive flag, set under this object's lock in
 * enqueue, means a new message is sent only when no drain is pending.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public final class HandlerPoster extends Handler {

  public final NameResolver queue;
  public final int maxMillisInsideHandler;
  public final EventBus eventBus;
  public boolean handlerActive;

  public HandlerPoster(EventBus eventBus, Looper looper) {
    super(looper);
    this.eventBus = eventBus;
    this.maxMillisInsideHandler = 10;
    queue = new NameResolver(7);
  }

  public final void enqueue(Subscription subscription, Object event) {
    QueueNode pendingPost = QueueNode.obtain(subscription, event);
    synchronized (this) {
      queue.addLast(pendingPost);
      if (!handlerActive) {
        handlerActive = true;
        if (!sendMessage(obtainMessage())) {
          throw new EventBusException("Could not send handler message");
        }
      }
    }
  }

  @Override
  public final void handleMessage(Message msg) {
    boolean rescheduled = false;
    try {
      long started = SystemClock.uptimeMillis();
      while (true) {
        // An empty first take is retried under the lock before the flag clears, so a post enqueued
        // at that moment still gets delivered.
        QueueNode pendingPost = queue.removeFirst();
        if (pendingPost == null) {
          synchronized (this) {
            // Check again, this time in synchronized
            pendingPost = queue.removeFirst();
            if (pendingPost == null) {
              handlerActive = false;
              return;
            }
          }
        }
        eventBus.b(pendingPost);
        long timeInMethod = SystemClock.uptimeMillis() - started;
        // After 10 ms of delivery the loop yields by sending a fresh message and returning, so
        // other looper work can run. handlerActive stays true through finally, so enqueue sends
        // nothing extra meanwhile.
        if (timeInMethod >= maxMillisInsideHandler) {
          if (!sendMessage(obtainMessage())) {
            throw new EventBusException("Could not send handler message");
          }
          rescheduled = true;
          return;
        }
      }
    } finally {
      handlerActive = rescheduled;
    }
  }
}
