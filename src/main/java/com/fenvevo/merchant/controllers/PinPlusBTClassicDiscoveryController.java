/*
 * Discovers nearby PIN Plus readers over Bluetooth Classic, keeps a deduplicated list of them with
 * their signal strength, and bonds with an address picked later. The constructor registers the
 * broadcast receiver straight away, and it stays registered until destroy. startScan resets the
 * list, arms a 13-second timeout and starts discovery. Each matching ACTION_FOUND adds or replaces
 * a device and posts the whole list as a PinPlusBluetoothScanResultEvent, and the end of discovery
 * posts it again. pairDevice records the target address and listener and creates a
 * BtClassicTransport for it. Bond-state broadcasts for that address then report success or failure
 * and clean up the transport.
 */
package com.fenvevo.merchant.controllers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.events.PinPlusBluetoothScanResultEvent;
import com.fenvevo.merchant.helpers.ScannedPinPlusBluetoothDevice;
import com.fenvevo.readerlib.pinplus.transport.BtClassicTransport;
import com.fenvevo.readerlib.pinplus.transport.TransportListener;

import java.util.ArrayList;

public class PinPlusBTClassicDiscoveryController {

	private static final long SCAN_TIMEOUT_MS = 13000; // 13 seconds

	private Context mContext;
	private DevicePairedListener mDevicePairedListener;

	private BtClassicTransport mBtClassicTransport;
	/**
	 * Null until the first startScan, and addDeviceToList ignores devices while it is null. The
	 * same list instance is posted in every scan event, so anyone holding an earlier event sees
	 * later changes.
	 */
	private ArrayList<ScannedPinPlusBluetoothDevice> mMeasuredDevices;

	/**
	 * Only bond-state broadcasts for this address are acted on. While it is null, every such
	 * broadcast is ignored.
	 */
	private String mPairingDeviceAddress;

	private BluetoothAdapter mBluetoothAdapter;

	/**
	 * On timeout only discovery is cancelled. The receiver stays registered, and the
	 * discovery-finished broadcast posts the final list.
	 */
	public Runnable mScanTimeoutRunnable = new Runnable() {
		@Override public void run() {
			stopScan();
		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				// Only devices whose names start with one of the two prefixes are listed, and a
				// device without a name is skipped.
				if (device.getName() != null && (device.getName()
						.startsWith("PP")
						|| device.getName().startsWith("SumUp"))) {
					Log.i("Device found - " + device.toString());

					// EXTRA_RSSI is a short extra. When it is absent, 0 is stored as the signal
					// strength.
					int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);

					addDeviceToList(device, rssi);
				}
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				final int bondState =
						intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 0);
				final int previousState =
						intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, 0);

				String.format("Pairing state %s -> %s", previousState, bondState);

				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				if(!device.getAddress().equals(mPairingDeviceAddress)){
					return;
				}

				switch (bondState) {
					case BluetoothDevice.BOND_BONDING:
						new StringBuilder().append("Pairing with ").append(device.getName());
						break;
					case BluetoothDevice.BOND_BONDED:
						Log.i("Paired with " + device.getName());
						onPairingSuccess();
						break;
					case BluetoothDevice.BOND_NONE:
						Log.i("Unpaired with " + device.getName());
						// Only a drop from BONDING counts as a rejection. Other transitions to
						// NONE are only logged.
						if (previousState == BluetoothDevice.BOND_BONDING) {
							Log.e("User did not approve pairing");
							onPairingFailed();
						}
						break;
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// Sent however discovery ends, whether naturally or through stopScan or the
				// timeout, so listeners always receive a last snapshot of the list.
				CoreState.getBus().post(new PinPlusBluetoothScanResultEvent(mMeasuredDevices));
			}
		}
	};

	private final Handler mTimeoutHandler;

	/**
	 * Injection runs before the handler and receiver are set up. The handler binds to the calling
	 * thread's looper, so that thread must have one.
	 */
	public PinPlusBTClassicDiscoveryController(Context context) {
		mContext = context;

		CoreState.Instance().inject(PinPlusBTClassicDiscoveryController.this);

		mTimeoutHandler = new Handler(Looper.myLooper());

		registerReceiver();
	}

	/**
	 * Undoes the constructor's receiver registration. mBtClassicTransport is non-null only after
	 * pairDevice.
	 */
	public void destroy() {
		stopScan();
		unregisterReceiver();

		if(mBtClassicTransport != null){
			mBtClassicTransport.cleanup();
		}
	}

	public void startScan() {
		mMeasuredDevices = new ArrayList<>();

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mTimeoutHandler.postDelayed(mScanTimeoutRunnable, SCAN_TIMEOUT_MS);
		mBluetoothAdapter.startDiscovery();
	}

	private void registerReceiver() {
		final IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

		mContext.registerReceiver(mReceiver, filter);
	}

	private void unregisterReceiver() {
		try {
			mContext.unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException e) {
			e.getMessage();
		}
	}

	/**
	 * Both pairing callbacks assume pairDevice has run, since they use the transport and listener
	 * it sets.
	 */
	private void onPairingFailed(){
		mBtClassicTransport.cleanup();
		mDevicePairedListener.onPairingFailed();
	}

	private void onPairingSuccess(){
		mBtClassicTransport.cleanup();
		mDevicePairedListener.onPairingSuccessful();
	}

	/**
	 * If ScannedPinPlusBluetoothDevice equality matches an earlier entry, remove followed by add
	 * replaces it with the fresh RSSI and moves it to the end. For example, [A(-70), B(-60)] with
	 * A found again at -65 becomes [B(-60), A(-65)]. Without a match, the device is simply
	 * appended.
	 */
	private synchronized void addDeviceToList(BluetoothDevice device, int rssi) {

		if (mMeasuredDevices == null) {
			return;
		}

		if (device.getName() == null || device.getAddress() == null) {
			Log.e("Device information incomplete");
			return;
		}

		ScannedPinPlusBluetoothDevice newDevice =
				new ScannedPinPlusBluetoothDevice(device.getName(), device.getAddress(), rssi);

		if (!mMeasuredDevices.remove(newDevice)) {
			//new devices are added
			new StringBuilder().append(device.toString()).append(" - RSSI ").append(rssi);
		}

		mMeasuredDevices.add(newDevice);

		CoreState.getBus().post(new PinPlusBluetoothScanResultEvent(mMeasuredDevices));
	}

	/**
	 * Public so callers can end a scan early. Cancelling discovery still leads to the final list
	 * event.
	 */
	public void stopScan() {
		mTimeoutHandler.removeCallbacks(mScanTimeoutRunnable);
		if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
	}

	public interface DevicePairedListener{
		void onPairingSuccessful();

		void onPairingFailed();
	}

	/**
	 * Any earlier target address, listener and transport are overwritten by this call.
	 */
	public void pairDevice(String address, DevicePairedListener pairedListener) {

		mPairingDeviceAddress = address;
		mDevicePairedListener = pairedListener;

		// Every transport callback is empty, so pairing outcomes come only from the bond-state
		// broadcasts.
		mBtClassicTransport = new BtClassicTransport(new TransportListener() {
			@Override public void onTransportReady() {

			}

			@Override public void onTransportError() {

			}

			@Override public void onTransportDisconnected() {

			}

			@Override public void installInitTimeout() {

			}

			@Override public void cancelInitTimeout() {

			}

			@Override public void onFatalTransportError() {

			}

			@Override public void onMessageSent() {

			}

			@Override public void onReceive(byte[] message) {

			}
		}, address);
	}
}
