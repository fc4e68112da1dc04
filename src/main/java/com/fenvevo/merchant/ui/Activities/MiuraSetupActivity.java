/*
 * Hosts the flow for connecting and pairing with terminals over Bluetooth, driven by
 * MiuraSetupPresenter. The activity hands the presenter a MiuraSetupDeviceUI whose callbacks swap
 * fragments in the container and log each step to the backend. Turning Bluetooth on goes through a
 * system request whose result, under request code 1, either restarts the presenter with init or
 * backs out. Back presses and a successful setup both go to the presenter's finish, and the
 * finishSetup callback is where the activity calls finish.
 */
package com.fenvevo.merchant.ui.Activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.fenvevo.adyen.MiuraTerminal;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.presenter.MiuraSetupPresenter;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.ui.Fragments.MiuraBtScanFragment;
import com.fenvevo.merchant.ui.Fragments.MiuraConnectionSuccessFragment;
import com.fenvevo.merchant.ui.Fragments.MiuraDeviceNotFoundFragment;
import com.fenvevo.merchant.ui.Fragments.MiuraPairedDeviceListFragment;
import com.fenvevo.merchant.ui.Fragments.MiuraPairingConfirmationFragment;
import com.fenvevo.merchant.ui.Fragments.MiuraRecoverableErrorFragment;
import com.fenvevo.merchant.ui.Fragments.MiuraRegisterDeviceFragment;
import com.fenvevo.merchant.ui.Fragments.MiuraUnrecoverableErrorFragment;
import com.fenvevo.merchant.util.LogUtils;

import icepick.Icepick;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Activity which is set up to show the views for connecting and pairing with miura terminals
 */
public class MiuraSetupActivity extends SumUpBaseActivity {

    /**
     * Request code for starting this screen for a result; onSetupSuccessful sets RESULT_OK.
     */
    public static final int REQUEST_MIURA_SETUP = 1002;
    public static final String EXTRA_IS_CALLED_FROM_CHECKOUT = "is_called_from_checkout";

    private MiuraSetupPresenter mMiuraSetupPresenter;
    @Inject EventTracker mTracker;

    /**
     * This static helper has a different signature from Activity.getIntent(), so the instance
     * getIntent() in onSafeCreate still returns the launching intent.
     */
    public static Intent getIntent(Context context, boolean isCalledFromCheckout) {
        final Intent intent = new Intent(context, MiuraSetupActivity.class);
        intent.putExtra(EXTRA_IS_CALLED_FROM_CHECKOUT, isCalledFromCheckout);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the window and views are
        // built.
        setTheme(R.style.SumUpTheme_WithTranslucentActionBar);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSafeCreate(Bundle savedInstanceState) {
        // Icepick restores this activity's saved fields from the bundle, pairing with the save in
        // onSaveInstanceState.
        Icepick.restoreInstanceState(this, savedInstanceState);
        // Injection fills mTracker, which onResume uses.
        CoreState.Instance().inject(this);

        // Hide the toolbar
        getSupportActionBar().hide();
        setTitle(null);
        setContentView(R.layout.fragment_container_transparent);
        MiuraSetupPresenter.MiuraSetupDeviceUI deviceUI = new MiuraSetupPresenter.MiuraSetupDeviceUI() {
            @Override
            public void showBluetoothScanRunning() {
                showSetupFragment(MiuraBtScanFragment.class.getName());
                LogUtils.sendLogToBackend(LogUtils.ADYEN_LOG + "#setup#scanning");
            }

            @Override
            public void requestBluetoothPermission() {
                final Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 1 ties the system Bluetooth prompt to the matching case in
                // onActivityResult.
                startActivityForResult(enableBluetoothIntent, 1);
            }

            @Override
            public void showSetupInProgress() {
                showSetupFragment(MiuraRegisterDeviceFragment.class.getName());
                LogUtils.sendLogToBackend(LogUtils.ADYEN_LOG + "#setup#register");
            }

            @Override
            public void showPairingOnTerminalRequested(MiuraTerminal.Type type) {
                // The pairing prompt and the device list are built with arguments through
                // newInstance, while the other screens go through showSetupFragment.
                fadeInFragment(MiuraPairingConfirmationFragment.newInstance(type));
                LogUtils.sendLogToBackend(LogUtils.ADYEN_LOG + "#setup#bonding_request");
            }

            @Override
            public void showSetupSuccessful() {
                showSetupFragment(MiuraConnectionSuccessFragment.class.getName());
                LogUtils.sendLogToBackend(LogUtils.ADYEN_LOG + "#setup#success");
            }

            @Override
            public void showNoDeviceFound() {
                showSetupFragment(MiuraDeviceNotFoundFragment.class.getName());
            }

            @Override
            public void showRecoverableError() {
                showSetupFragment(MiuraRecoverableErrorFragment.class.getName());
                LogUtils.sendLogToBackend(LogUtils.ADYEN_LOG + "#setup#recoverable_error");
            }

            @Override
            public void showUnrecoverableError() {
                showSetupFragment(MiuraUnrecoverableErrorFragment.class.getName());
                LogUtils.sendLogToBackend(LogUtils.ADYEN_LOG + "#setup#unrecoverable_error");
            }

            @Override
            public void showPairedDeviceList(ArrayList<MiuraTerminal> pairedDevices) {
                fadeInFragment(MiuraPairedDeviceListFragment.newInstance(pairedDevices));
            }

            @Override
            public void updatePairedDeviceList(ArrayList<MiuraTerminal> pairedDevices) {
                // Updating works only while the list fragment is shown, and any other fragment in
                // the container throws.
                final Fragment shownFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

                if (shownFragment instanceof MiuraPairedDeviceListFragment) {
                    ((MiuraPairedDeviceListFragment) shownFragment).updateMiuraTerminals(pairedDevices);
                } else {
                    throw new IllegalStateException("fragment at the wrong place at the wrong time: " + shownFragment.getClass().getName());
                }
            }

            @Override
            public void finishSetup() {
                finish();
            }
        };
        // The checkout flag comes from the launch intent, and a missing flag reads as false.
        mMiuraSetupPresenter = new MiuraSetupPresenter(
                deviceUI,
                getIntent().getExtras().getBoolean(EXTRA_IS_CALLED_FROM_CHECKOUT));
        // init starts the flow, and onActivityResult calls it again once Bluetooth has been turned
        // on.
        mMiuraSetupPresenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.screen("/miura_setup");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String.format("onActivityResult() - Request Code %s - Result Code %s ", requestCode, resultCode);
        // Only code 1, the Bluetooth prompt, is handled; other codes are ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // After the bluetooth was enabled, retry the scan of bluetooth devices
                    mMiuraSetupPresenter.init();
                } else {
                    // Bluetooth was not enabled, leave the setup
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the presenter instead of the default handling, so closing is left to the
        // presenter.
        mMiuraSetupPresenter.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }

    public MiuraSetupPresenter getMiuraSetupPresenter() {
        return mMiuraSetupPresenter;
    }

    public void onSetupSuccessful() {
        // RESULT_OK is set before finishing so the result reaches the caller.
        setResult(RESULT_OK);
        mMiuraSetupPresenter.finish();
    }

    private void showSetupFragment(String fragmentClassName) {
        // Creates the fragment by class name with no arguments and fades it into the container.
        fadeInFragment(Fragment.instantiate(this, fragmentClassName));
    }
}
