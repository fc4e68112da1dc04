/*
 * Relays scanner broadcasts to one listener. connect() registers this receiver for the scanner
 * actions. onReceive() turns each status action into a localized message plus a ScannerStatus, and
 * turns decoded data into a string; both go to the listener given to setOnReceiveData.
 * Error-message broadcasts show as a long toast whether or not a listener is set. disconnect()
 * unregisters this receiver, then feeds itself a disconnected intent so the listener still gets
 * the final status. connect raises the Act_BelvoMex view count and disconnect lowers it, so the
 * two are meant to be called in pairs.
 */
package fr.fendato.fwk.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;
import fr.fendato.android.ND2.R;

public class ScanApiManager extends BroadcastReceiver {
	public interface OnReceiveData {
		void onReceiveScannedCode(String code);
		void onReceiveStatus(String status, ScannerStatus scannerStatus);
	}
	
	public enum ScannerStatus {
		CONNECTED, DISCONNECTED, WAITING, NOTFOUND;
	}
	
	private final Context _myContext;
	private OnReceiveData _myListener;
	/**
	 * Set by connect and cleared by disconnect, so isConnected only reports which of the two ran
	 * last.
	 */
	private boolean _myIsConnected;
	/**
	 * Latest status text. connect sets it to the initializing message without telling the
	 * listener.
	 */
	private String _myStatus;
	
	
	

	public ScanApiManager(Context _myContext) {
		super();
		this._myContext = _myContext;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		// With no listener set, status and decoded-data actions are dropped; nothing is kept for a
		// listener added later.
		if(_myListener != null)
		{
			// Actions are matched case-insensitively against the Act_BelvoMex constants, and the
			// first branch that matches wins.
			if (action.equalsIgnoreCase(Act_BelvoMex.NOTIFY_SCANPI_INITIALIZED)) {
				_myStatus = context.getString(R.string.msg_waitingForScanner);
				_myListener.onReceiveStatus(_myStatus, ScannerStatus.WAITING);
				
			} else if (action.equalsIgnoreCase(Act_BelvoMex.NOTIFY_SCANNER_ARRIVAL)) {
				String text = intent.getStringExtra(Act_BelvoMex.EXTRA_DEVICENAME);
				// With a device name "X" this yields "X " followed by the connected string; if the
				// extra is missing, Java string concatenation puts "null" in its place.
				_myStatus = text + " " + context.getString(R.string.msg_isConnected);
				_myListener.onReceiveStatus(_myStatus, ScannerStatus.CONNECTED);
				
			} else if (action.equalsIgnoreCase(Act_BelvoMex.NOTIFY_SCANNER_REMOVAL)) {
				_myStatus = context.getString(R.string.msg_ScannerNotFound);
				_myListener.onReceiveStatus(_myStatus, ScannerStatus.NOTFOUND);
				
			} else if (action.equalsIgnoreCase(Act_BelvoMex.NOTIFY_SCANNER_DISCONNECTED)) {
				_myStatus = context.getString(R.string.msg_ScannerDisconnected);
				_myListener.onReceiveStatus(_myStatus, ScannerStatus.DISCONNECTED);
				
			} else if (action.equalsIgnoreCase(Act_BelvoMex.NOTIFY_DECODED_DATA)) {
				char[] data = intent.getCharArrayExtra(Act_BelvoMex.EXTRA_DECODEDDATA);
				_myListener.onReceiveScannedCode(new String(data));
			}
		}
		
		// This check sits outside the listener test, so error toasts appear even before
		// setOnReceiveData is called.
		if (action.equalsIgnoreCase(Act_BelvoMex.NOTIFY_ERROR_MESSAGE)) {
			String text = intent.getStringExtra(Act_BelvoMex.EXTRA_ERROR_MESSAGE);
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}

	
	public void setOnReceiveData(OnReceiveData _myListener) {
		this._myListener = _myListener;
	}
	
	
	public void connect()
	{
		_myIsConnected = true;
		
		_myStatus = _myContext.getString(R.string.initializingScanApi);
		IntentFilter lIntentFitler = new IntentFilter();
		lIntentFitler.addAction(Act_BelvoMex.NOTIFY_SCANPI_INITIALIZED);
		lIntentFitler.addAction(Act_BelvoMex.NOTIFY_SCANNER_ARRIVAL);
		lIntentFitler.addAction(Act_BelvoMex.NOTIFY_SCANNER_REMOVAL);
		lIntentFitler.addAction(Act_BelvoMex.NOTIFY_DECODED_DATA);
		lIntentFitler.addAction(Act_BelvoMex.NOTIFY_ERROR_MESSAGE);
		lIntentFitler.addAction(Act_BelvoMex.NOTIFY_CLOSE_ACTIVITY);
	
		_myContext.registerReceiver(this, lIntentFitler);
		
		Act_BelvoMex.getApplicationInstance().increaseViewCount();
	}
	
	/**
	 * unregisterReceiver throws IllegalArgumentException when this receiver is not registered, for
	 * example on disconnect without connect or on a second disconnect.
	 */
	public void disconnect() throws IllegalArgumentException{
		_myIsConnected = false;
		// Unregistering first stops real broadcasts; the direct onReceive call below does not go
		// through the system.
		_myContext.unregisterReceiver(this);
		
		// Sets the status to the disconnected message and reports DISCONNECTED, but only if a
		// listener is set.
		onReceive(_myContext, new Intent(Act_BelvoMex.NOTIFY_SCANNER_DISCONNECTED));
		Act_BelvoMex.getApplicationInstance().decreaseViewCount();
	}
	
	
	public boolean isConnected() {
		return _myIsConnected;
	}
}
