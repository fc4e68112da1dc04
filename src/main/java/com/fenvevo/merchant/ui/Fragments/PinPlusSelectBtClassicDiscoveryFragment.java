/*
 * Shows Bluetooth Classic readers found by an earlier scan as pages in the discovery pager. The
 * device list comes in as a fragment argument that the builder unpacks in onCreate. It is turned
 * into overlay steps once the view exists, and onDeviceListUpdated can replace it later. Picking a
 * device hands it to PinPlusSetupActivity, and the left button tries a Bluetooth Classic
 * connection.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;
import android.view.View;

import com.fenvevo.merchant.helpers.ScannedPinPlusBluetoothDevice;
import com.fenvevo.merchant.ui.Activities.PinPlusSetupActivity;
import com.fenvevo.readerlib.model.ConnectionMode;

import java.util.ArrayList;
import java.util.List;

public class PinPlusSelectBtClassicDiscoveryFragment extends PinPlusBluetoothDiscoveryFragment {

    /**
     * Package-private so that PinPlusSelectBtClassicDiscoveryFragmentBuilder.injectArguments can
     * assign it.
     */
    ArrayList<ScannedPinPlusBluetoothDevice> mScannedDevices;

    public static PinPlusSelectBtClassicDiscoveryFragment newInstance(ArrayList<ScannedPinPlusBluetoothDevice> devices) {
        return PinPlusSelectBtClassicDiscoveryFragmentBuilder.newPinPlusSelectBtClassicDiscoveryFragment(devices);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PinPlusSelectBtClassicDiscoveryFragmentBuilder.injectArguments(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Display all discovered devices once the view has been created
        onDeviceListUpdated(mScannedDevices);
    }

    @Override
    public List<ScannedPinPlusBluetoothDevice> getScannedDevices() {
        return mScannedDevices;
    }

    @Override
    protected void onBluetoothDeviceSelected(ScannedPinPlusBluetoothDevice device) {
        ((PinPlusSetupActivity) getActivity()).onBtClassicAirSelected(device);
    }

    @Override
    protected void handleLeftButtonClick() {
        attemptConnection(ConnectionMode.BLUETOOTH_CLASSIC);
    }

    public void onDeviceListUpdated(ArrayList<ScannedPinPlusBluetoothDevice> devices) {
        mScannedDevices = devices;

        // Before the view exists only the list is stored, and onViewCreated pushes it to the pager
        // later.
        if (getView() != null) {
            List<PinPlusOverlayStep> deviceSteps = createSteps(mScannedDevices);
            setSteps(deviceSteps);
        }
    }

    private void setSteps(List<PinPlusOverlayStep> steps) {
        // Relies on the pager's adapter being a PinPlusOverlayPagerAdapter; any other adapter
        // makes this cast throw.
        PinPlusOverlayPagerAdapter adapter = (PinPlusOverlayPagerAdapter) mSetupPagerView.getAdapter();
        adapter.setSteps(steps);
    }
}
