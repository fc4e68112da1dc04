/*
 * Runs a Bluetooth Classic discovery for a card reader whose name starts with "adyen" or
 * "payleven", bonds with it, and reports the outcome to a PairingStateListener. startScan
 * registers the broadcast receiver, stores the listener, arms a 20-second timeout and starts
 * discovery. The receiver then reacts to found devices, bond-state changes and pairing requests. A
 * candidate that is already paired is unbonded first and bonded again once its bond drops to none.
 * finish cancels the timeout, stops discovery and unregisters the receiver; the receiver's success
 * and failure paths do not call it.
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

import com.fenvevo.adyen.MiuraTerminal;
import com.fenvevo.adyen.utils.MiuraTerminalUtils;
import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.util.BluetoothUtils;
import com.fenvevo.merchant.util.LogUtils;
import com.fenvevo.merchant.util.MiuraBluetoothDeviceUtils;
import com.fenvevo.readerlib.pinplus.util.BluetoothDeviceUtils;

import javax.inject.Inject;

public class MiuraBTClassicDiscoveryController {

	private static final long SCAN_TIMEOUT_MS = 20000; // 20 seconds

	/**
	 * Fires only if bonding has not started within SCAN_TIMEOUT_MS of startScan. The scan is torn
	 * down before failure is reported, so the listener hears of it after the receiver is
	 * unregistered.
	 */
	public Runnable mScanTimeoutRunnable = new Runnable() {
		@Override public void run() {
			finish();
			MiuraBTClassicDiscoveryController.this.onPairingFailed();
		}
	};

	private Context mContext;
	private BluetoothAdapter mBluetoothAdapter;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// Set when the candidate was already paired and its bond is being removed, so that the
		// next BOND_NONE broadcast starts a fresh bond instead of being ignored.
		private boolean mShouldRebond;

		// Address of the last candidate reader found during this scan.
		private String mCandidateAddress;

		@Override public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				new StringBuilder().append("device found : ").append(device.getName());

				// A null name is skipped rather than matched, and the prefix check is
				// case-sensitive.
				if (device.getName() != null
						&& (device.getName().startsWith("adyen") || device.getName()
						.startsWith("payleven"))) {
					new StringBuilder().append("Candidate device found - ").append(device.getName());
					// Remembered so that only this device's pairing request is confirmed. A later
					// candidate in the same scan overwrites it.
					mCandidateAddress = device.getAddress();
					// An existing bond is removed and the method returns. Pairing resumes from the
					// BOND_NONE broadcast that follows, through mShouldRebond.
					if (BluetoothDeviceUtils.isPairedDevice(device.getAddress())) {
						mShouldRebond = true;

						MiuraBluetoothDeviceUtils.removeBond(device);
						return;
					}

					MiuraBluetoothDeviceUtils.CreateBondResult r = MiuraBluetoothDeviceUtils.createBond(device);
					// On SUCCESSFUL nothing is reported here, because the outcome arrives later as
					// a bond-state broadcast. INVOCATION_TARGET_ERROR is reported as success with
					// this device, and any other result is reported as failure.
					if(r != MiuraBluetoothDeviceUtils.CreateBondResult.SUCCESSFUL) {
						Log.e("Error while creating bond");
						if(r == MiuraBluetoothDeviceUtils.CreateBondResult.INVOCATION_TARGET_ERROR) {
							onPairingSuccessful(device);
						} else {
							onPairingFailed();
						}
					}
				}
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				// A missing extra defaults to 0, which matches none of the BOND_* cases, so the
				// switch then does nothing.
				final int bondState =
						intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 0);
				final int previousState =
						intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, 0);

				String.format("Pairing state %s -> %s", previousState, bondState);

				// Unlike the pairing-request branch, this branch reacts to bond changes of any
				// device, not only the candidate.
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				switch (bondState) {
				case BluetoothDevice.BOND_BONDING:
					new StringBuilder().append("Pairing with ").append(device.getName());
					// Once bonding starts the scan timeout is cancelled, so waiting for the user's
					// confirmation cannot trigger the timeout failure.
					mTimeoutHandler.removeCallbacks(mScanTimeoutRunnable);
					break;
				case BluetoothDevice.BOND_BONDED:
					new StringBuilder().append("Paired with ").append(device.getName());
					onPairingSuccessful(device);
					break;
				case BluetoothDevice.BOND_NONE:
					// A drop from BONDING to NONE is taken as the user rejecting the pairing.
					// Where BluetoothUtils.isMiuraPairingBrokenForDevice() is true, it is still
					// reported as success.
					if (previousState == BluetoothDevice.BOND_BONDING) {
						Log.w("User did not approve pairing with " + device.getName());
						LogUtils.sendLogToBackend(LogUtils.ADYEN_LOG + "#warning#pairingRejected");

						if (BluetoothUtils.isMiuraPairingBrokenForDevice()) {
							onPairingSuccessful(device);
						} else {
							onPairingFailed();
						}
					} else if (mShouldRebond) {
						if(MiuraBluetoothDeviceUtils.createBond(device) != MiuraBluetoothDeviceUtils.CreateBondResult.SUCCESSFUL) {
							Log.e("Error while creating bond");
							onPairingFailed();
						} else {
							mShouldRebond = false;
						}
					}
					break;
				}
			} else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				// Pairing requests from any device other than the last candidate are left
				// untouched.
				if (!device.getAddress().equals(mCandidateAddress)) {
					return;
				}

				MiuraTerminal.Type readerModel = MiuraTerminalUtils.getReaderTypeByName(device.getName());
				// The listener receives the reader type derived from the device name before the
				// request is confirmed in code.
				mPairingStateListener.onPairingConfirmationPending(readerModel);

				MiuraBluetoothDeviceUtils.setPairingConfirmation(device);
			}
		}
	};
	private final Handler mTimeoutHandler;
	private PairingStateListener mPairingStateListener;

	/**
	 * The timeout handler is bound to the looper of the constructing thread, so construction must
	 * happen on a thread with a looper, and the timeout runs there.
	 */
	@Inject public MiuraBTClassicDiscoveryController() {
		this.mContext = CoreState.Instance().getContext();
		mTimeoutHandler = new Handler(Looper.myLooper());
	}

	/**
	 * Must be matched by finish, which removes the pending timeout and the receiver registration.
	 * If discovery does not start, the timeout is what eventually reports failure.
	 */
	public void startScan(PairingStateListener pairingStateListener) {
		registerReceiver();
		mPairingStateListener = pairingStateListener;

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mTimeoutHandler.postDelayed(mScanTimeoutRunnable, SCAN_TIMEOUT_MS);
		mBluetoothAdapter.startDiscovery();
	}

	private void registerReceiver() {
		final IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);

		mContext.registerReceiver(mReceiver, filter);
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
	 * Catching it lets finish run more than once, or before startScan.
	 */
	private void unregisterReceiver() {
		try {
			mContext.unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException e) {
			e.getMessage();
		}
	}

	/**
	 * Both callbacks dereference mPairingStateListener, which only startScan sets.
	 */
	private void onPairingFailed() {
		mPairingStateListener.onPairingFailed();
	}

	private void onPairingSuccessful(BluetoothDevice device) {
		mPairingStateListener.onPairingSuccessful(device);
	}

	public void finish() {
		stopScan();
		unregisterReceiver();
	}

	private void stopScan() {
		mTimeoutHandler.removeCallbacks(mScanTimeoutRunnable);
		// The null check covers finish being called before startScan has fetched the adapter.
		if(null != mBluetoothAdapter && mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
	}

	public interface PairingStateListener {
		void onPairingConfirmationPending(MiuraTerminal.Type readerModel);

		void onPairingFailed();

		void onPairingSuccessful(BluetoothDevice device);
	}
}
