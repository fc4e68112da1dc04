/*
 * Implements the barcode scanner interface with no scanner behind it. Availability always reports
 * false, and setting a listener, starting and stopping all do nothing.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.content.Context;
import androidx.annotation.NonNull;

import com.fenvevo.base.common.ui.SumUpBaseFragment;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.ui.Interfaces.BarcodeScanner;

/**
 * A fragment used to hide barcode scanner specific dependencies.
 */
public class BarcodeFragment extends SumUpBaseFragment implements BarcodeScanner {

	public static BarcodeFragment newInstance() {
		return new BarcodeFragment();
	}


	/**
	 * Ignores both the context and the user and returns false.
	 */
	public static boolean isBarcodeScanningAvailable(Context context, UserModel user) {
		return false;
	}

	@Override
	public void setListener(@NonNull final Listener listener) {

	}

	@Override
	public void startScanning() {

	}

	@Override
	public void stopScanning() {

	}

}
