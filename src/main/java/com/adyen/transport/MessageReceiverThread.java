/*
 * Runs a background loop that polls the input stream, reads each message and passes it to
 * MessageHandler.dispatchMessage. The loop ends on a parse error, on an I/O error, when stop is
 * called or when BtConnection reports off. In each case it calls onReceiverThreadDied, which
 * closes the handler. start must run before isRunning can report true.
 */
package com.adyen.transport;

import android.util.Log;

import com.adyen.library.AdyenBuildConfig;
import com.adyen.library.real.BtConnection;
import com.adyen.transport.message.AbstractMessage;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

public class MessageReceiverThread implements Runnable {
	private static final String logTag = "adyen-lib-"	+ MessageReceiverThread.class.getSimpleName();        	
	private static int pollIntervalMs=10;
	long idleMillis = 0;
    private MessageHandler handler;
    private volatile InputStream input;
    private boolean stopRequested;
    private boolean running;
    private Thread thread;
	
	protected MessageReceiverThread(MessageHandler handler, InputStream input) {
		this.handler = handler;
		this.input = input;
	}
	
	protected void start() {
		running = true;
		thread = new Thread(this);
		thread.start();
	}

    public void stop() {
    	// Makes repeated calls a no-op, since stop can be reached both from close and from the end
    	// of run.
    	if (stopRequested) {
    		return;
    	}    	
    	stopRequested = true;
    	running = false;

		// the main loop could be peacefully sleeping
    	if(thread != null && thread.isAlive()) {
    		thread.interrupt();
    	}

		// the main loop could block here trying to read a message
    	if(input != null) {
    		// Closing the stream makes a blocked read throw IOException, which ends the loop.
    		try {
    			input.close();
    		} catch (IOException e) {
    			Log.w(logTag, "Closing of the inputstream failed", e);
    		}
    		input = null;
    	}
    }

	@Override
	public void run() {
		boolean wait = true;
		try {
			while (running && BtConnection.isOn()) {
		       	// While wait is true, the loop only reads once available() reports data; wait is
		       	// never set back to true, so after a message or a forced read every pass goes
		       	// straight to a read.
		       	if( wait && (input == null || input.available() <= 0)) {
					// idleMillis grows by 10 per idle pass, so the check matches every 100 passes;
					// the 0 test skips the first pass.
					if(idleMillis!=0 && idleMillis%1000==0) {
						if(AdyenBuildConfig.DEBUG) {
							Log.d(logTag,
									String.format("Bluetooth: nothing to read in %s seconds", (idleMillis / 1000)));
						}
					}
					// After 5000 idle ms a read is attempted even though available() reported
					// nothing.
					if(idleMillis!=0 && idleMillis%5000==0){
						if(AdyenBuildConfig.DEBUG) {
							Log.d(logTag,"forcing a data read");
						}
						wait = false;
					}
		           	idleMillis +=  pollIntervalMs;
		           	// An interrupt from stop lands here, and continue re-checks running, which
		           	// stop has already cleared.
		           	try {
						Thread.sleep(pollIntervalMs);
					} catch (InterruptedException xc) {
						// re-check whether the thread should keep running
						continue;
					}
		       	} else {
		       		if(!stopRequested && input!=null) {
                        AbstractMessage msg = AbstractMessage.read(input);
                        if(msg != null)
                            wait = false;
                        handler.dispatchMessage(msg);
                        idleMillis = 0;
		       		}
		       	}
			}
		} catch (ParseException xp) {
		    handler.handleParseException(xp);
		    Log.w(logTag,"Invalid message received",xp);
		} catch (IOException xio) {
			// An IOException after stop is the expected result of closing the stream, so it is not
			// logged.
			if (!stopRequested) {
				Log.w(logTag, "Communication problem ", xio);
			}
		}
		// The handler clears its reference to this thread before closing, so close does not call
		// back into this object's stop; the stop below releases the stream.
		handler.onReceiverThreadDied();
		running = false;
		stop();
	}
	
	public boolean isRunning() {
		return running;
	}

	public long getIdleTime() {
		return idleMillis;
	}
}
