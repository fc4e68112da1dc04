package com.adyen.transport;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.generic.TerminalConnectionStatus;
import com.adyen.library.AdyenBuildConfig;
import com.adyen.library.util.LogDiagnose;
import com.adyen.transport.message.AbstractMessage;
import com.adyen.transport.message.BluetoothSerialVersion;
import com.adyen.transport.message.PingRequest;
import com.adyen.transport.message.PingResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Class that deals with sending and receiving messages over a Bluetooth connection using two threads
 * <p>
 * Incoming messages are handled by dispatchMessage, requests are sent by calling sendRequest.
 * Requests are tracked by their connection id, either by a waiting object that is notified
 * or by an implementation of the interface MessageReceived.
 * Url post messages are delivered to the notifiers in the remote notify map.
 */
public class MessageHandler {
	// serial version reported by the other side in its ping request
	public static BluetoothSerialVersion serialVersion = BluetoothSerialVersion.One;
	private static final String logTag = "adyen-lib-"	+ MessageHandler.class.getSimpleName();
    private Context context;
    private BluetoothSocket socket;

    /** Outgoing messages */
    private final BlockingQueue<AbstractMessage> messageQueue = new LinkedBlockingDeque<AbstractMessage>();

    private volatile MessageReceiverThread receiverThread;

    private volatile MessageSenderThread senderThread;

    private final String name;

    /**
     * Wraps past 127 to negative values and reuses ids after 256 requests, so an old entry left in
     * localNotifyMap can collide with a new request.
     */
    private byte nextConnectionId;

    /**
     * Map to notify the sender when a return message is ready.
     * This map is cleared when the connection is closed.
     */
    private final Map<Byte, MessageReceived> localNotifyMap = new HashMap<Byte, MessageReceived>();

    /**
     * Map of notifiers for messages initiated by the other side.
     * This map is cleared when the connection is closed.
     */
    private final Map<Byte, MessageReceived> remoteNotifyMap = new HashMap<Byte, MessageReceived>();
    
	/**
	 * Url post queues by resource prefix
	 */
    private Map<String, BlockingDeque<UrlPostContainer>> urlPostQueues;

	public MessageHandler(String name) {
		this.name = name;
		urlPostQueues=new HashMap<String,BlockingDeque<UrlPostContainer>>();
		nextConnectionId = 0;
	}
	
	/**
	 * Runs on the receiver thread; notifiers are called on that thread, so a slow notifier delays
	 * every later incoming message.
	 */
	protected void dispatchMessage(AbstractMessage message) {
		if (message.isLocalInitiated()) {
			Log.w(logTag, name+": Not for me "+message.getMessageType().name());
		} else {
		    
			if (AdyenBuildConfig.DEBUG) {
				Log.d(logTag, name + ": Received " + message.getMessageType().name() + " ConnectionId:" + message.getConnectionId());
			}

			switch (message.getMessageType()) {
				case pingRequest:
					// Overwrites the shared static version for all handlers with whatever the last
					// ping carried.
					serialVersion = ((PingRequest)message).getSerialVersion();
					// acknowledge
					enqueueMessage(new PingResponse(message.getConnectionId()));
					break;
				// The server must exist before delivery, otherwise the setup message would find no
				// remote notifier and only be logged.
				case urlPostSetup: {
					ensureUrlPostServer(message);
					deliverToRemote(message);
					break;
				}
				case urlPostRequestData:
				case urlPostRequestFinData:
				case urlPostResponseDataAck:
				case urlPostResponseFinDataAck:
				case urlPostServerFailedAck:
				case urlPostClientFailed:
					deliverToRemote(message);
					break;
				case urlPostSetupAck:
				case urlPostRequestDataAck:
				case urlPostRequestFinDataAck:
				case urlPostResponseData:
				case urlPostResponseFinData:
				case urlPostClientFailedAck:
				case urlPostServerFailed:
				    deliverToLocal(message);
					break;
				case postResponseStartAck:
				    deliverToRemote(message);
				    break;
				// No break: falls into default, which only breaks. The notifier is removed after
				// delivery so the ping id can be reused.
				case pingResponse:
					deliverToLocal(message);
					 removeLocalNotify(message.getConnectionId());
				default:
					break;
			}
		}
	}
	
	/**
	 * Send a message. Keep in mind that it can be delayed because the message is queued
	 * @param msg The message to send, is queued
	 */
	protected void enqueueMessage(AbstractMessage msg) {
		try {
			messageQueue.put(msg);
		} catch (InterruptedException e) {
			LogDiagnose.logException(logTag, "", e, true);
		}
	}
	
	/**
	 * Send a request and attach a notifier to the sent message.
	 * This allows responses that are correlated to the message
	 * 
	 * @param msg The message to send. The connectionId is changed by this method
	 * @param msgReceived A notifier to inform when reply arrives
	 *  
	 * @return the connectionId of the sent message (can be used to correlate a response)
	 */
	protected byte sendRequest(AbstractMessage msg, MessageReceived msgReceived) {
		// Id allocation, registration and queueing happen under one lock, so the notifier is in
		// the map before the reply can arrive.
		synchronized (localNotifyMap) {
			nextConnectionId ++;
			Byte id = new Byte(nextConnectionId);
			localNotifyMap.put(id, msgReceived);
	        msg.setConnectionId(id);
            enqueueMessage(msg);
			return id;
		}
	}

	/**
	 * Register a url post server for the connection id of the message, if there is none yet
	 */
	private void ensureUrlPostServer(AbstractMessage message) {
        
		synchronized (remoteNotifyMap) {
			
			UrlPostServer entry = (UrlPostServer) remoteNotifyMap.get(message.getConnectionId());

			if (entry == null) {
				entry = new UrlPostServer(message.getConnectionId());
				remoteNotifyMap.put(message.getConnectionId(), entry);
			}
		}
	}

	
	/**
	 * Get the url post queue whose key is a prefix of the resource
	 * @param resource the resource to look up
	 * @param create whether to create a queue for the resource if none is found
	 * @return the queue, or null if none is found and create is false
	 */
	public BlockingDeque<UrlPostContainer> getUrlPostQueue(String resource, boolean create) {
		// Returns the first key that is a prefix of resource; HashMap order is undefined, so
		// overlapping prefixes give an arbitrary match. Not synchronized.
		for(Map.Entry<String, BlockingDeque<UrlPostContainer>> entry : urlPostQueues.entrySet()) {
			if(resource.startsWith(entry.getKey()))
				return entry.getValue();
		}
		
		if( create ) {
			BlockingDeque<UrlPostContainer> queue = new LinkedBlockingDeque<UrlPostContainer>();
			// The full resource becomes the new key, so later lookups with longer resources
			// starting with it reuse this queue.
			urlPostQueues.put(resource, queue);
			return queue;
		}

		return null;
	}

	/** To deliver to the local notify map: the registered notifier receives the message,
	 * any other registered object is notified
	 * @param msg the received message
	 */
	private void deliverToLocal(AbstractMessage msg) {
	    // Read under the localNotifyMap lock, since sendRequest and close change the map from
	    // other threads.
	    Object msgReceived;
	    synchronized (localNotifyMap) {
	        msgReceived = localNotifyMap.get(msg.getConnectionId());
	    }
		if (msgReceived != null) {
		    if(msgReceived instanceof MessageReceived) {
		        MessageReceived messageReceived = ((MessageReceived)msgReceived);
		        messageReceived.received(this, msg);
		    } else {
		        // Plain objects are treated as waiters blocked in wait() on themselves; notify
		        // wakes only one of them.
		        Object sendingThread = msgReceived;
	            synchronized (sendingThread) { 
	                sendingThread.notify(); 
	            }
		    }
		}
	}

	/**
	 * To deliver to the remote notify map: the registered notifier receives the message
	 * @param msg the received message
	 */
	private void deliverToRemote(AbstractMessage msg) {

		// Read under the remoteNotifyMap lock; a missing entry only logs a warning and drops the
		// message.
		MessageReceived msgReceived;
		synchronized (remoteNotifyMap) {
			msgReceived = remoteNotifyMap.get(msg.getConnectionId());
		}

		if (msgReceived != null) {
			msgReceived.received(this, msg);
		} else {
			Log.w(logTag, "No remote notify for "+msg.getMessageType().name()+
					" with connectionId: "+msg.getConnectionId());
		}
	}

    /**
     * Remove the local notifier of a connection id
     */
    public void removeLocalNotify(Byte id) {
    	if(AdyenBuildConfig.DEBUG) {
    		Log.d(logTag,"Removing localNotifyMap "+id);
    	}
    	synchronized (localNotifyMap) {
			localNotifyMap.remove(id);
		}
    }

	public void removeRemoteNotify(Byte id) {
		if(AdyenBuildConfig.DEBUG) {
			Log.d(logTag,"Removing removeRemoteNotify "+id);
		}
		synchronized (remoteNotifyMap) {
			remoteNotifyMap.remove(id);
		}
	}

	public AbstractMessage takeOutgoingMessage() throws InterruptedException {
		return messageQueue.take();
	}

	/**
	 * Context is assigned after the threads are created but before they start, so the receiver
	 * sees it when handling parse errors.
	 */
	public void start(BluetoothSocket socket, InputStream receiveStream, OutputStream sendStream, Context context) {
        this.socket = socket;
		receiverThread = new MessageReceiverThread(this, receiveStream);
		senderThread = new MessageSenderThread(this, sendStream);
		this.context = context;
		receiverThread.start();
		senderThread.start();
	}

	public boolean isConnected() {
		return receiverThread != null && receiverThread.isRunning();
	}
	
	public long getIdleTime() {
		if(receiverThread != null) {
			return receiverThread.getIdleTime();
		}
		
		return 0;
	}

	/**
	 * Reentrant: both thread death callbacks call here, and a second pass finds empty maps and
	 * stopped threads. Every close sends a DISCONNECTED broadcast when a context is set.
	 */
	public void close() {
		synchronized (this) {
			if (senderThread != null) {
		    	senderThread.stop();
		    } 
			if(receiverThread != null) {
		    	receiverThread.stop();
		    }
			if (socket != null) {
				try {
					socket.close();
				} catch(IOException e) {
					LogDiagnose.logException(logTag, "Got exception when closing broken socket (expected)", e, true);
				}
			}
			if(context != null){
				Intent intent = new Intent("terminalConnectionStatus");
				intent.putExtra("terminalConnectionStatus", TerminalConnectionStatus.DISCONNECTED);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
			// Pending outgoing messages are dropped; the notifiers below are told the connection
			// closed instead of waiting forever.
			messageQueue.clear();
			synchronized (localNotifyMap) {
				for (MessageReceived msgReceived : localNotifyMap.values()) {
					msgReceived.connectionClosed("Connection is closed");
				}
				localNotifyMap.clear();
			}
			synchronized (remoteNotifyMap) {
				for (MessageReceived msgReceived : remoteNotifyMap.values()) {
					msgReceived.connectionClosed("Connection is closed");
				}
				remoteNotifyMap.clear();
			}
			synchronized (this) {
				this.notify();
			}
		}
	}
	
	public void onSenderThreadDied() {
		Log.i(logTag, "senderThreadDied");
		// Cleared before close so close does not try to stop the thread that is calling it.
		senderThread = null;
		close();
	}

	public void onReceiverThreadDied() {
		Log.i(logTag, "receiverThreadDied");
		receiverThread = null;
		close();
	}
	
	/**
	 * Marks the channel of the paired terminal as invalid when it reports an unknown message type 85
	 * @param pe ParseException
	 */
	public void handleParseException(ParseException pe) {

		try {
			if (pe != null) {
				// Only a parse error at offset 1 with this text marks the channel; the flag key is
				// the paired MAC address plus a suffix.
				String AID_UNSUPPORTED_MESSAGE = "Unknown messageType 85";
				if (pe.getErrorOffset() == 1  && pe.getMessage() != null && pe.getMessage().contains(AID_UNSUPPORTED_MESSAGE)) {
					DevicePreferences preferenceHandler = new DevicePreferences(context);
					preferenceHandler.putBoolean(preferenceHandler.getMacAddress() + "_INVALID_CHANNEL", true);
				}
			}
		} catch (Exception e) {
			LogDiagnose.logException(logTag, "", e, true);
		}
	}
}
