/*
 * Connects two tablets over Bluetooth RFCOMM. In RECEIVER mode start() runs an AcceptThread that
 * waits on a server socket; in SENDER mode connect() runs a ConnectThread toward a chosen device.
 * Both paths end in connected(), which stops the other threads and gives the socket to a
 * ConnectedThread used by write(). Every state change goes through setState, which also posts it
 * to the Handler. The public state-changing methods lock the service, and the worker threads take
 * the same lock before calling back.
 */
package fr.ralrevex.android.fwk.connections;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

import unnamed.ConnectedThread;

/**
 * Liaison Bluetooth entre deux tablettes : le RECEIVER écoute, le SENDER se connecte, puis les
 * messages passent en objets sérialisés. L'état et les messages sont remontés au Handler :
 * 1 changement d'état (arg1 = BtState), 2 message lu, 3 message écrit, 4 nom de l'appareil connecté.
 */
public class BluetoothChatService {

	private static final String TAG = "BluetoothChatService";
	private static final String NAME = "BluetoothChatND2";
	/**
	 * The same UUID registers the listening service and opens the outgoing socket, so a SENDER can
	 * only reach a RECEIVER that registered it.
	 */
	private static final UUID MY_UUID = UUID.fromString("6f1c3a2e-52b4-4c1e-9d0a-3b7e2f8c5d41");

	/**
	 * The Handler receives the ordinal as arg1, so reordering these constants changes the values
	 * it sees.
	 */
	public enum BtState {
		NONE, LISTEN, CONNECTING, CONNECTED, DISCONNECTING
	}

	private final BluetoothAdapter _myAdapter;
	private final Handler _myHandler;
	private final BluetoothChatMode _myMode;
	private AcceptThread _myAcceptThread;
	private ConnectThread _myConnectThread;
	private ConnectedThread _myConnectedThread;
	private BtState _myState;

	public BluetoothChatService(Handler pHandler, BluetoothChatMode pMode) {
		_myAdapter = BluetoothAdapter.getDefaultAdapter();
		_myHandler = pHandler;
		_myMode = pMode;
		_myState = BtState.NONE;
	}

	public static BluetoothChatMode getMode(BluetoothChatService pService) {
		return pService._myMode;
	}

	public static Handler getHandler(BluetoothChatService pService) {
		return pService._myHandler;
	}

	/**
	 * A message is posted on every call, even when the state is unchanged, so stop() posts
	 * DISCONNECTING and then NONE.
	 */
	private synchronized void setState(BtState pState) {
		_myState = pState;
		_myHandler.obtainMessage(1, pState.ordinal(), -1).sendToTarget();
	}

	public synchronized BtState getState() {
		return _myState;
	}

	/**
	 * (Re)démarre le service : le RECEIVER se remet en écoute
	 */
	public synchronized void start() {
		// Any pending attempt and any live link are closed first. An accept thread that is already
		// running is kept, so calling start() again does not open a second server socket.
		cancelConnectThreads();
		if (_myMode == BluetoothChatMode.RECEIVER) {
			if (_myAcceptThread == null) {
				_myAcceptThread = new AcceptThread();
				_myAcceptThread.start();
			}
			setState(BtState.LISTEN);
		} else {
			setState(BtState.NONE);
		}
	}

	public synchronized void connect(BluetoothDevice pDevice) {
		// A pending attempt is cancelled here only while the state is CONNECTING.
		if (_myState == BtState.CONNECTING && _myConnectThread != null) {
			_myConnectThread.cancel();
			_myConnectThread = null;
		}
		if (_myConnectedThread != null) {
			_myConnectedThread.restartOnLoss = false;
			_myConnectedThread.closeSocket();
			_myConnectedThread = null;
		}
		_myConnectThread = new ConnectThread(pDevice);
		_myConnectThread.start();
		setState(BtState.CONNECTING);
	}

	public synchronized void connected(BluetoothSocket pSocket, BluetoothDevice pDevice) {
		// The ConnectThread clears its own reference before calling this method, so this cancel
		// does not close the socket it is handing over.
		cancelConnectThreads();
		if (_myAcceptThread != null) {
			// Closing the server socket makes accept() throw, so the accept loop ends and only one
			// link exists.
			_myAcceptThread.cancel();
			_myAcceptThread = null;
		}
		_myConnectedThread = new ConnectedThread(this, pSocket, "Secure");
		_myConnectedThread.start();
		// The device name is posted before the CONNECTED state, so the Handler learns the name
		// first.
		Message lMsg = _myHandler.obtainMessage(4);
		Bundle lBundle = new Bundle();
		lBundle.putString("device_name", pDevice.getName());
		lMsg.setData(lBundle);
		_myHandler.sendMessage(lMsg);
		setState(BtState.CONNECTED);
	}

	public synchronized void stop() {
		setState(BtState.DISCONNECTING);
		cancelConnectThreads();
		if (_myAcceptThread != null) {
			_myAcceptThread.cancel();
			_myAcceptThread = null;
		}
		setState(BtState.NONE);
	}

	/**
	 * Callers already hold the service lock, because every caller is a synchronized method.
	 */
	private void cancelConnectThreads() {
		if (_myConnectThread != null) {
			_myConnectThread.cancel();
			_myConnectThread = null;
		}
		if (_myConnectedThread != null) {
			_myConnectedThread.restartOnLoss = false;
			_myConnectedThread.closeSocket();
			_myConnectedThread = null;
		}
	}

	/**
	 * Envoie un message à l'autre tablette ; sans connexion il n'est pas envoyé
	 */
	public void write(BluetoothMessage pMessage) throws IOException {
		ConnectedThread lThread;
		// The thread reference is copied under the lock and the stream is written outside it, so a
		// slow write does not block state changes. When not CONNECTED, the message is dropped
		// silently and no message 3 is posted.
		synchronized (this) {
			if (_myState != BtState.CONNECTED) {
				return;
			}
			lThread = _myConnectedThread;
		}
		lThread.outputStream.writeObject(pMessage);
		lThread.outputStream.flush();
		// reset() after each message makes an object stream forget the objects already sent, so a
		// resent message object that was changed is written in full.
		lThread.outputStream.reset();
		// Posted only after the flush succeeds; an IOException goes to the caller instead.
		_myHandler.obtainMessage(3, -1, -1, pMessage).sendToTarget();
	}

	private void connectionFailed() {
		// start() then returns a RECEIVER to LISTEN, while a SENDER stays in NONE.
		setState(BtState.NONE);
		start();
	}

	public void connectionLost() {
		// Unlike connectionFailed, this does not call start(), so listening does not resume.
		setState(BtState.NONE);
	}

	private class AcceptThread extends Thread {
		private final BluetoothServerSocket _myServerSocket;

		AcceptThread() {
			BluetoothServerSocket lTmp = null;
			try {
				lTmp = _myAdapter.listenUsingRfcommWithServiceRecord(NAME, MY_UUID);
			} catch (IOException e) {
				Log.e(TAG, "listen() failed", e);
			}
			// If listening failed, the field stays null and run() exits at once.
			_myServerSocket = lTmp;
		}

		@Override
		public void run() {
			BluetoothSocket lSocket;
			while (_myServerSocket != null && _myState != BtState.CONNECTED) {
				try {
					// Blocks until a peer connects, or until cancel() closes the server socket and
					// makes it throw.
					lSocket = _myServerSocket.accept();
				} catch (IOException e) {
					Log.e(TAG, "accept() failed", e);
					break;
				}
				if (lSocket != null) {
					synchronized (BluetoothChatService.this) {
						// A socket is kept only while listening or connecting. Once connected()
						// sets CONNECTED, the loop condition ends the thread.
						if (_myState == BtState.LISTEN || _myState == BtState.CONNECTING) {
							connected(lSocket, lSocket.getRemoteDevice());
						} else {
							try {
								lSocket.close();
							} catch (IOException e) {
								Log.e(TAG, "Could not close unwanted socket", e);
							}
						}
					}
				}
			}
		}

		void cancel() {
			try {
				if (_myServerSocket != null) {
					_myServerSocket.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "close() of server failed", e);
			}
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothSocket _mySocket;
		private final BluetoothDevice _myDevice;

		ConnectThread(BluetoothDevice pDevice) {
			_myDevice = pDevice;
			BluetoothSocket lTmp = null;
			try {
				lTmp = pDevice.createRfcommSocketToServiceRecord(MY_UUID);
			} catch (IOException e) {
				Log.e(TAG, "create() failed", e);
			}
			_mySocket = lTmp;
		}

		@Override
		public void run() {
			// Discovery is cancelled first, because a running discovery slows down RFCOMM
			// connections.
			_myAdapter.cancelDiscovery();
			try {
				_mySocket.connect();
			} catch (IOException e) {
				try {
					_mySocket.close();
				} catch (IOException e2) {
					Log.e(TAG, "unable to close() socket during connection failure", e2);
				}
				synchronized (BluetoothChatService.this) {
					// Only the current attempt reports the failure. An attempt that connect()
					// already cancelled and replaced leaves the state alone.
					if (_myConnectThread == this) {
						connectionFailed();
					}
				}
				return;
			}
			synchronized (BluetoothChatService.this) {
				_myConnectThread = null;
			}
			connected(_mySocket, _myDevice);
		}

		void cancel() {
			try {
				_mySocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close() of connect socket failed", e);
			}
		}
	}
}
