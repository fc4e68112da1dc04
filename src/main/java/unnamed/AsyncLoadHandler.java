/*
 * Delivers a background load's outcome on the looper's thread. A kind-1 message carries the task
 * and its result: the loader's cancel callback runs if the task's cancelled flag is set, its
 * completion callback otherwise, and then the task is marked FINISHED. Kind-2 messages are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

public final class AsyncLoadHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		LoadMessage message = (LoadMessage)msg.obj;
		switch (msg.what) {
			case 1:
				BackgroundLoadTask task = message.task;
				Object result = message.args[0];
				boolean cancelled = task.cancelled.get();
				CountDownLatch doneLatch = task.doneLatch;
				TaskLoader loader = task.loader;
				if (cancelled) {
					try {
						loader.dispatchOnCancelled(task, result);
					} finally {
						// Counted down in finally so that threads waiting on the latch are
						// released even when the callback throws.
						doneLatch.countDown();
					}
				} else {
					try {
						loader.dispatchOnLoadComplete(task, result);
					} finally {
						doneLatch.countDown();
					}
				}
				task.status = TaskStatus.FINISHED;
				break;
			case 2:
				// progress updates need no handling
				break;
		}
	}

	public AsyncLoadHandler(Looper looper) {
		super(looper);
	}
}
