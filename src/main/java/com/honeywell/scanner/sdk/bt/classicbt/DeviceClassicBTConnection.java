/*
 * Implements the scanner connection contract over classic Bluetooth. Loading the class loads the
 * native library and initializes the logger; building an instance registers a discovery receiver,
 * but only when the static `appContext` has been set first. `connect` starts the connection work
 * on a new thread and returns at once, and the live link is later read from `connection` by
 * `getConnectionState`. Incoming chunks are routed by `onDataReceived` according to their type,
 * and barcode text is passed to each listener's reader. `disconnect` and `connectionLost` send
 * listeners status 0 "Disconnected", while `close` unregisters the receiver and empties and nulls
 * the queue, the listener list and the connection.
 */
package com.honeywell.scanner.sdk.bt.classicbt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ArchiveReader;
import unnamed.BaseConnection;
import unnamed.BluetoothDiscoveryReceiver;
import unnamed.ButtonData;
import unnamed.ByteBuffer2;
import unnamed.ByteChunk;
import unnamed.ClassicConnection;
import unnamed.ConnectionListener;
import unnamed.ConnectionResult;
import unnamed.DispatchRunnable4;
import unnamed.EventDispatcher;
import unnamed.MenuData;
import unnamed.MenuParser;
import unnamed.PadSettings;
import unnamed.PeripheralInfo;
import unnamed.ScannerConnection;

/**
 * general device connection class required by the Bluetooth Scanner SDK  
 *
 */
public final class DeviceClassicBTConnection implements ScannerConnection {
	
	public static String lastStatus;
	/**
	 * Must be assigned before the constructor runs for the discovery receiver to be registered;
	 * `savePeripheral` and `close` also read it.
	 */
	public static Context appContext = null;
	public static DeviceClassicBTConnection instance = null;
	public static final ByteBuffer2 logger;
	public final MenuParser parser;
	public final EventDispatcher dispatcher;
	public BluetoothDiscoveryReceiver deviceReceiver;
	public Object sessionTag;
	public Object sessionLock;
    public ClassicConnection connection;
    /**
     * Created by the constructor; `close` clears it and sets it to null.
     */
    public CopyOnWriteArrayList pendingQueue = null;
    /**
     * Keeps `close` from unregistering a receiver that was never registered, which Android rejects
     * with `IllegalArgumentException`.
     */
    public boolean receiverRegistered = false;
    public boolean connecting = false;
	/**
	 * A copy-on-write list, so iterators work on a snapshot and do not throw if listeners are
	 * added or cleared on another thread mid-loop.
	 */
	public CopyOnWriteArrayList<ConnectionListener> scanListeners = new CopyOnWriteArrayList<>();
	public ArchiveReader reconnectTask = new ArchiveReader(this, 12);
	
	/**
	 * Returns only two values: 3 when a connection exists and its `connected` flag is set,
	 * otherwise 0, including when `connection` is null.
	 */
	@Override
	public int getConnectionState() {
		BaseConnection current = connection;
		if (current != null && current.connected) {
			return 3;
		}
		return 0;
	}

	@Override
	public boolean isBluetoothEnabled() {
		  BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		  return adapter.isEnabled();
	}

	@Override
	public ConnectionResult connect(PeripheralInfo device) {	
		logger.getClass();
		ByteBuffer2.log(Log.VERBOSE, "-------------------------------------------------------------- ");
		logger.getClass();
		ByteBuffer2.log(Log.VERBOSE, "Connecting device started... "+device);
		logger.getClass();
		ByteBuffer2.log(Log.VERBOSE, "-------------------------------------------------------------- ");
		try {
			// Waits 100 ms before starting the worker thread; an interruption is only logged, and
			// the connect still goes ahead.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
			logger.getClass();
			ByteBuffer2.log(Log.VERBOSE, "Exception while connecting device "+e.getMessage());
		}
		
		// The connection work runs on its own thread, so the `Success` below means only that the
		// attempt was started.
		Thread thread = new Thread(new DispatchRunnable4(2, this, device));
		thread.start();
		
		return ConnectionResult.Success;
	}	

	@Override
	public ConnectionResult disconnect() {
		ConnectionResult status ;		
		logger.getClass();
		ByteBuffer2.log(Log.VERBOSE, "Disconnecting Classic BT device...... ");
		logger.getClass();
		ByteBuffer2.log(Log.VERBOSE, "---------------------------------------------------- ");
		
		// If already disconnected, returns `Success` without notifying any listener.
		if(getConnectionState() == 0)
		{
			status = ConnectionResult.Success;
			return status;
		}
		
		try {
			 connecting = false;
			if(connection != null)
			{
				connection.close();
				if (scanListeners != null) {
					// State is checked again after `close()`. At this point `connection` is still
					// non-null, so the check reads its `connected` flag, and listeners are told
					// only if closing cleared that flag.
					if (getConnectionState() == 0) {
						for (ListIterator <ConnectionListener>iter = scanListeners.listIterator(); iter.hasNext();)
						{
							ConnectionListener bListener = iter.next();
							if (bListener != null)
								bListener.onStatusChanged(0, "Disconnected");
						}
					}
				}
				// Nulled only after the notification loop, because that loop's state check still
				// reads this connection.
				connection = null;
			} 
		} catch (Exception e) {
			logger.getClass();
			ByteBuffer2.log(Log.VERBOSE, "Exception while disconnecting Classic BT device "+e.getMessage());
		}
		
	    // `Success` is returned even when closing threw, since the exception above is only logged.
	    status = ConnectionResult.Success;	
		return status;
	}

	/**
	 * The link broke while its data was read (the connect task's read loop): the loop ends and the
	 * listeners hear that the scanner is disconnected.
	 */
	public void connectionLost() {
		// Resets `connecting` and sends each listener status 0, the same code `getConnectionState`
		// returns when there is no link.
		connecting = false;
		CopyOnWriteArrayList<ConnectionListener> listeners = scanListeners;
		if (listeners != null) {
			for (ConnectionListener listener : listeners) {
				listener.onStatusChanged(0, "Disconnected");
			}
		}
	}

    /**
     * Stores the peripheral's name and address in the private preferences file
     * `connectedPeripheral` under the keys `classic_name` and `classic_address`. It needs
     * `appContext` to be set, and `commit` writes synchronously.
     */
    public static void savePeripheral(DeviceClassicBTConnection btConnection,
            PeripheralInfo mConnected) {
        SharedPreferences.Editor mEditor = appContext.getSharedPreferences("connectedPeripheral", Context.MODE_PRIVATE)
                .edit();
        mEditor.putString("classic_name", mConnected.name);
        mEditor.putString("classic_address", mConnected.address);
        mEditor.commit();
        logger.getClass();
        ByteBuffer2.log(Log.VERBOSE, " Showing connected peripheral device Data.... \n Device Name "
                + mConnected.name + " and Address is" + mConnected.address);
        Log.d("ClassicBT Connection",
                "Save connected peripheral name " + mConnected.name + " address " + mConnected.address);
    }
	
	@Override
	public void addListener(ConnectionListener listener) {
		
		// Duplicates are detected by reference, so a listener that is already present is not added
		// twice. After `close` has nulled the list, the call does nothing.
		if (scanListeners != null) {
			for (ListIterator < ConnectionListener > iter = scanListeners.listIterator(); iter
					.hasNext();) {
				if (iter.next() == listener) {
					return;
				}
			}
			
			scanListeners.add(listener);
		}
	}

	@Override
	public void clearListeners() {
	
		// Empties the list but keeps it, so `addListener` still works afterwards, unlike after
		// `close`.
		if(scanListeners != null){
			scanListeners.clear();
		}
	}
	
	@Override
	public void close() {
		connecting = false;
		Context masterContext;
		// Unregisters only when registration happened and a context is still available; otherwise
		// the flag stays set.
		if(receiverRegistered)
		{
			masterContext = appContext;
			if(masterContext != null)
			{
				appContext.unregisterReceiver(deviceReceiver);
				receiverRegistered = false;
			}
		}
		if(pendingQueue != null)
	    {
	        pendingQueue.clear();
	        pendingQueue = null;
	    }
		
		reconnectTask = null;
		if(scanListeners != null)
		{
			scanListeners.clear();
			// With the list nulled, later notifications and `addListener` calls skip their work.
			scanListeners = null;
		}
		if(connection != null)
		{
			try {
				connection.close();
			} catch (Exception e) {
				logger.getClass();
				ByteBuffer2.log(Log.VERBOSE, "Exception while closing Classic BT device "+e.getMessage());
			}
		}
		connection = null;
		connecting = false;
	}
	
    @Override
    public void onDataReceived(ByteChunk data) {
        Log.d("ClassicBT Connection", "onDataReceived SDataType " + data.offset);
        logger.getClass();
        ByteBuffer2.log(Log.VERBOSE, "onDataReceived SDataType " + data.offset);
        // The chunk's `offset` field serves as its type code: 3 is menu data, 1 is a barcode, 2 is
        // ignored and 8 is a button press. Each cast depends on the chunk being the matching
        // subclass.
        switch(data.offset)
        {
        case 3:
	        MenuData menuData;
	
	        menuData = (MenuData) data;
	        logger.getClass();
	        ByteBuffer2.log(Log.VERBOSE, "Receive menu data " + data.buffer);
	        Log.d("ClassicBT Connection", "Receive menu data " + data.buffer);
       
	        // The bytes are decoded with the platform default charset, and only replies containing
	        // `P_INFO` are passed to `MenuParser.parse`.
	        if (new String(new String(menuData.buffer)).indexOf("P_INFO") != -1) {
	        
	        	parser.getClass();
	        	MenuParser.parse(menuData);
	        
	            if (scanListeners != null) {
		            ConnectionListener listener;
		            for (ListIterator<ConnectionListener> iter = scanListeners.listIterator(); iter
		                    .hasNext();) {
		                listener = iter.next();
		            }
	            }
	        } else {
	        	if(scanListeners != null)
	 	        {
	 	        	for(ListIterator<ConnectionListener> iter = scanListeners.listIterator(); iter.hasNext();)
	 	        	{
	 	        		ConnectionListener listener = iter.next();
	 	        	} 
	 	        	
	 	        }         
	            
	        }
	        break;
        case 1:    	
            PadSettings barcodeData = (PadSettings) data;
            Log.d("ClassicBT Connection", "onDataReceived SData.EDT_BARCODE " + barcodeData.code);

            // The match uses `contains`, but the cut is always at position 9. For example,
            // `EVT:TAG01ABC` becomes `ABC`.
            if(barcodeData.code.contains("EVT:TAG")) {
            	
            	String mRealBarCode = barcodeData.code.substring(9);
            	barcodeData.code = mRealBarCode;
            }
            
            // Text containing `OK>` is treated as a command acknowledgement and only logged. Any
            // other text goes to the reader of each non-null listener.
            if (!barcodeData.code.contains("OK>")) {
            	
                Log.d("ClassicBT Connection", "onDataReceived GetSyncFlag false " + barcodeData.code);
                if(scanListeners != null)
                {
                    
 		        	for(ListIterator<ConnectionListener> iter = scanListeners.listIterator(); iter.hasNext();)
 		        	{
 		        		 ConnectionListener listener = iter.next();
 		        		if (listener != null)
                        {
 		        			listener.reader.reportMessage(barcodeData.code);
                        }
 		        	} 
 		        	
 		        }       
            } else if (barcodeData.code.contains("OK>")) {            	
                Log.d("ClassicBT Connection", "onDataReceived GetSyncFlag false barcodeData.mRealBarCode.contains OK>");
            }
        // There is no `break` after the barcode case, so it falls into this case and stops here.
        case 2:
            break;
        case 8:
            // The button's key code is logged.
            ButtonData buttonData = (ButtonData) data;
            if (scanListeners != null) {
                ConnectionListener listener;
	            for (ListIterator<ConnectionListener> iter = scanListeners.listIterator(); iter
	                    .hasNext();)
                {
                    listener = iter.next();
                }
            }
            logger.getClass();
            ByteBuffer2.log(Log.VERBOSE, "Receive Button Press "+buttonData.keyCode);
            Log.d("ClassicBT Connection", "Receive button press "+buttonData.keyCode);

        }

    }
		
	/**
	 * Runs once, when the class is loaded and before any instance exists. If the native library
	 * cannot be found, `loadLibrary` throws `UnsatisfiedLinkError`.
	 */
	static
	{
		System.loadLibrary("FlashFirmwareLib");
		logger = ByteBuffer2.getInstance();
		ByteBuffer2.initialize();
	}
	
	/* Constructor of DeviceClassicBTConnection*/
	public DeviceClassicBTConnection() {
		 
		pendingQueue = new CopyOnWriteArrayList<>();
		
	    final IntentFilter filter = new IntentFilter(
	               BluetoothDevice.ACTION_FOUND);
	    IntentFilter finishedFilter = new IntentFilter(
	            BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
	    
	       // One receiver instance is registered for both the device-found action and the
	       // discovery-finished action.
	       if(appContext != null)
	       {
	    	   deviceReceiver = new BluetoothDiscoveryReceiver(this);
	    	   appContext.registerReceiver(deviceReceiver, filter);
	    	   appContext.registerReceiver(deviceReceiver, finishedFilter);
	    	   receiverRegistered = true;
		   }
		   
		   this.dispatcher = new EventDispatcher();
		   // Points the dispatcher's handler back at this connection.
		   this.dispatcher.handler.owner = this;
		   this.parser = new MenuParser();
		   new ArrayList<>();
	}
	

}
