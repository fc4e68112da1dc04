/*
 * Takes messages one at a time from the handler's blocking outgoing queue, then serializes, writes
 * and flushes each one. A write failure or an interrupt ends the loop, and onSenderThreadDied then
 * closes the whole handler. Messages left in the queue are cleared by that close.
 */
package com.adyen.transport;

import android.util.Log;

import com.adyen.library.AdyenBuildConfig;
import com.adyen.library.util.Util;
import com.adyen.transport.message.AbstractMessage;

import java.io.IOException;
import java.io.OutputStream;

public class MessageSenderThread implements Runnable {

	private static final String logTag = "adyen-lib-"	+ MessageSenderThread.class.getSimpleName();
    private MessageHandler handler;
    private boolean stopRequested = false;
    private volatile OutputStream output;
    private boolean running;
    private Thread thread;

	protected MessageSenderThread(MessageHandler handler, OutputStream output) {
		this.handler = handler;
		this.output = output;
	}
	
	protected void start() {
		running = true;
		thread = new Thread(this);
		thread.start();
	}

    /**
     * The interrupt wakes the blocking takeOutgoingMessage; stopRequested marks the resulting
     * InterruptedException as expected so it is not logged.
     */
    public void stop() {
    	if(thread != null && thread.isAlive()) {
    		stopRequested = true;
    		thread.interrupt();
    	}
    }

	@Override
	public void run() {
		try {
			while (running) {
				AbstractMessage msg = handler.takeOutgoingMessage();
				byte[] bmsg = msg.serialize();
				if(AdyenBuildConfig.DEBUG) {
					Log.d(logTag, "writing " + msg.getMessageType().name() + " " + Util.abbreviateLongText(new String(bmsg))+" size:" + bmsg.length);
				}
				output.write(bmsg);
				// Flushes after each message so that it is not held back in a buffer while the
				// next take blocks.
				output.flush();
			}
		} catch (IOException xio) {
			Log.w(logTag, "Sending failed", xio);
		} catch (InterruptedException xi) {
			if (!stopRequested) {
				Log.w(logTag, "Interrupted", xi);
			}
		}
		running = false;
		handler.onSenderThreadDied();
	}
}
